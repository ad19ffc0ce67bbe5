/*
 * Declares the contract of a UI component built from setup. It covers attribute lookup in raw and
 * resolved form, the component's place among its parent, section and ancestors, dynamisms, actions
 * and messages, toolbar and background image options, and a delegator/delegate link between
 * components. It extends VariableContext, the same type that the resolving lookups accept as an
 * alternative context.
 */
package it.zenviro.comp;

import com.telbetix.interpreter.VariableContext;
import com.telbetix.toolbar.ToolbarState;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.scheda.Section;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.dyn.Dynamism;
import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.emulator.EmulationRequest;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public interface TelbetixUIComponent extends VariableContext, IdentifiableComponent {

  void addDynamism(Dynamism dynamism);

  String addExtendedDebug(String message);

  boolean existsAndNotEmptyAttribute(SetupKey setupKey, String attributeName);

  /**
   * TelbetixDataComponent calls this single-argument form as a guard before it reads a resolved
   * value, so a missing attribute and an empty one are treated alike.
   */
  boolean existsAndNotEmptyAttribute(String attributeName);

  List<Action> getActions();

  List<? extends TelbetixUIComponent> getAncestors();

  String getAttributeValue(ComponentType componentType, String attributeName);

  String getAttributeValue(String attributeName);

  String getComponentSwitch();

  @XmlElement
  ComponentType getComponentType();

  String getDebugInfo();

  String getDefaultEvent();

  @XmlElement
  List<Dynamism> getDynamisms();

  List<Dynamism> getDynamisms(String subjectId);

  EmulationRequest getEmulationRequest();

  String getExpandButton();

  String getExtendedDebug();

  @XmlElement
  String getFun();

  String getShowViewAs();

  String getIco();

  List<TelbeTixMessage> getMessages();

  @XmlElement
  String getOid();

  @XmlElement
  String getOTitle();

  TelbetixUIComponent getParent();

  String getRefreshButton();

  /**
   * Boxed Integer, so an absent refresh interval can be null rather than zero.
   */
  Integer getRefreshSeconds();

  String getResolvedAttributeValue(ComponentType componentType, String attributeName);

  String getResolvedAttributeValue(SetupKey setupKey, String attributeName);

  String getResolvedAttributeValue(SetupKey setupKey, String attributeName, VariableContext alternativeContext);

  /**
   * TelbetixDataComponent compares the value from this form with "Yes", ignoring case, so its
   * export flags are read after resolution rather than as raw attribute text.
   */
  String getResolvedAttributeValue(String attributeName);

  String getResolvedAttributeValue(String attributeName, VariableContext alternativeContext);

  Section getSection();

  Setup getSetup();

  Map<SetupKey, SetupEntry> getDefaultSetup();

  String getStyleClass();

  String getTitle();

  ToolbarState getToolState();

  UIPopup getUIPopup();

  Webup getWebup();

  boolean hasDynamisms();

  boolean isLoaded();

  boolean isInDialog();

  void setActions(List<Action> actions);

  public void setComponentSwitch(String componentSwitch);

  void setDynamisms(List<Dynamism> dynamisms);

  void setEmulationRequest(EmulationRequest emulationRequest);

  void setExpandButton(String expandButton);

  void setFun(String fun);

  void setShowViewAs(String view);

  void setIco(String ico);

  void setKey(String key);

  void setLoaded(boolean loaded);

  void setOid(String oid);

  void setOTitle(String oTitle);

  /**
   * The parent is read as a TelbetixUIComponent but set here as a Section, so only a Section can
   * be assigned as parent through this interface.
   */
  void setParentComponent(Section parent);

  void setSetup(Setup setup);

  void setDefaultSetup(SetupEntry defaultSetup);

  void setRefreshButton(String refreshButton);

  void setStyleClass(String styleClass);

  void setToolState(ToolbarState toolState);

  void setUIPopup(UIPopup uiPopup);

  void setWebup(Webup webUp);

  void setBackgroundURL(String url);
  String getBackgroundURL();
  void setImageRepeat(String imageRepeat);
  String getImageRepeat();
  void setImageCenter(String imageCenter);
  String getImageCenter();
  void setImageSize(String imageSize);
  String getImageSize();
  void setImageTop(String imageTop);
  String getImageTop();
  void setImageLeft(String imageLeft);
  String getImageLeft();
  
  String getUserSetupContext();

  String getSubNote();
  void setSubNote(String subNote);
  
  String getFieldID();
  void setFieldID(String fieldId);

  /**
   * Delegator and delegate are declared with independent setters. Keeping the two sides of a link
   * consistent falls to callers or implementations.
   */
  TelbetixUIComponent getDelegator();

  void setDelegator(TelbetixUIComponent delegator);

  TelbetixUIComponent getDelegate();

  void setDelegate(TelbetixUIComponent delegate);

  Map<String, String> getToolTemplate();

  void setToolTemplate(Map<String, String> toolTemplate);
  
  boolean isShowLoading();
}
