/*
 * Enumerates the UI component kinds and binds each one to the metadata needed to build it: the XML
 * tag it is read from, its setup key, its function component name, a CDI TypeLiteral naming its
 * DAO, whether it renders, its default event, its XHTML view and its initial toolbar state.
 * Callers find a kind from a function component name through fromFunComponentName and then read
 * the getters. The default event and the view id are the only mutable fields. Enum constants are
 * single shared instances, so a change to either is seen by every caller in the JVM.
 */
package it.zenviro.comp;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.box.dao.BoxDAO;
import com.telbetix.comp.buttonlist.dao.ButtonListDAO;
import com.telbetix.comp.cal.dao.CalendarDAO;
import com.telbetix.comp.cam.dao.CameraDAO;
import com.telbetix.comp.codeeditor.dao.CodeEditorDAO;
import com.telbetix.comp.dyn.dao.DynDAO;
import com.telbetix.comp.edt.dao.EDTDAO;
import com.telbetix.comp.emu.EmuDAO;
import com.telbetix.comp.exc.dao.EXCDAO;
import com.telbetix.comp.fbk.dao.FBKDAO;
import com.telbetix.comp.fld.dao.FldDAO;
import com.telbetix.comp.g53.dao.G53DAO;
import com.telbetix.comp.gantt.dao.GanttDAO;
import com.telbetix.comp.gauge.dao.GaugeDAO;
import com.telbetix.comp.geo.dao.GeoDAO;
import com.telbetix.comp.graph.dao.GraphDAO;
import com.telbetix.comp.horizontaltree.dao.HorizontalTreeDAO;
import com.telbetix.comp.htm.dao.HtmDAO;
import com.telbetix.comp.ifl.dao.IFLDAO;
import com.telbetix.comp.imd.dao.IMDDAO;
import com.telbetix.comp.img.dao.ImageDAO;
import com.telbetix.comp.iml.dao.ImageListDAO;
import com.telbetix.comp.inputpanel.dao.InputPanelDAO;
import com.telbetix.comp.json.dao.JSONDAO;
import com.telbetix.comp.label.dao.LabelDAO;
import com.telbetix.comp.matrix.dao.MatrixDAO;
import com.telbetix.comp.min.dao.MindMapDAO;
import com.telbetix.comp.opn.dao.OPNDAO;
import com.telbetix.comp.organigram.dao.OrganigramDAO;
import com.telbetix.comp.out.dao.OutputPanelDAO;
import com.telbetix.comp.pay.PayDAO;
import com.telbetix.comp.pdf.dao.PDFDAO;
import com.telbetix.comp.progressbar.dao.ProgressBarDAO;
import com.telbetix.comp.rep.dao.REPDAO;
import com.telbetix.comp.sem.dao.SemaphoreDAO;
import com.telbetix.comp.she.dao.SpreadSheetDAO;
import com.telbetix.comp.spl.dao.SpotLightDAO;
import com.telbetix.comp.svf.dao.SVFDAO;
import com.telbetix.comp.tcl.dao.TagCloudDAO;
import com.telbetix.comp.timeline.dao.TimelineDAO;
import com.telbetix.comp.tree.dao.TreeDAO;
import com.telbetix.comp.treemap.dao.TreeMapDAO;
import com.telbetix.comp.updatematrix.dao.UpdateMatrixDAO;
import com.telbetix.toolbar.ToolbarState;
import com.telbetix.webui.WebupDAO;

import it.zenviro.comp.scheda.SchedaDAO;
import it.zenviro.setup.SetupKey;

import java.util.Arrays;
import java.util.Optional;

import javax.enterprise.util.TypeLiteral;

/**
 * The tag, setup key and function name usually share one code, but EXD, MAT and CHA differ, so
 * code must use the getter for the naming it holds. For example, fromFunComponentName("EXB")
 * yields MAT, whose XML tag is "MAT".
 */
public enum ComponentType {
  /**
   * This constant is read from the SCH tag but found by the function name EXD. It has an empty
   * default event and an invisible toolbar.
   */
  EXD("SCH", SetupKey.EXD, "EXD", new TypeLiteral<SchedaDAO>() {}, true, "", "exd/scheda.xhtml",
      ToolbarState.INVISIBLE),
  /**
   * TRE and ACC share TreeDAO, the view tre/tre.xhtml and the default event "change"; only the
   * tag, the setup key and the function name set them apart.
   */
  TRE("TRE", SetupKey.TRE, "TRE", new TypeLiteral<TreeDAO>() {}, true, "change", "tre/tre.xhtml", ToolbarState.EXPANDED),
  ACC("ACC", SetupKey.ACC, "ACC", new TypeLiteral<TreeDAO>() {}, true, "change", "tre/tre.xhtml", ToolbarState.EXPANDED),
  /**
   * The default event "changeRow" is the only value besides "change" among the constants; every
   * other constant has an empty string.
   */
  MAT("MAT", SetupKey.EXB, "EXB", new TypeLiteral<MatrixDAO>() {}, true, "changeRow", "mat/mat.xhtml", ToolbarState.EXPANDED),
  PGB("PGB", SetupKey.PGB, "PGB", new TypeLiteral<ProgressBarDAO>() {}, true, "", "pgb/pgb.xhtml", ToolbarState.EXPANDED),
  BTN("BTN", SetupKey.BTN, "BTN", new TypeLiteral<ButtonListDAO>() {}, true, "", "btn/btn.xhtml", ToolbarState.INVISIBLE),
  LAB("LAB", SetupKey.LAB, "LAB", new TypeLiteral<LabelDAO>() {}, true, "", "lab/lab.xhtml", ToolbarState.INVISIBLE),
  CHA("CHA", SetupKey.EXA, "EXA", new TypeLiteral<GraphDAO>() {}, true, "", "gra/graph.xhtml", ToolbarState.EXPANDED),
  IMG("IMG", SetupKey.IMG, "IMG", new TypeLiteral<ImageDAO>() {}, true, "", "img/img.xhtml", ToolbarState.INVISIBLE),
  IML("IML", SetupKey.IML, "IML", new TypeLiteral<ImageListDAO>() {}, true, "", "iml/iml.xhtml", ToolbarState.INVISIBLE),
  GEO("GEO", SetupKey.GEO, "GEO", new TypeLiteral<GeoDAO>() {}, true, "", "geo/geo.xhtml", ToolbarState.EXPANDED),
  DYN("DYN", SetupKey.DYN, "DYN", new TypeLiteral<DynDAO>() {}, true, "", "dyn/dyn.xhtml", ToolbarState.INVISIBLE),
  INP("INP", SetupKey.INP, "INP", new TypeLiteral<InputPanelDAO>() {}, true, "", "inp/inp.xhtml", ToolbarState.INVISIBLE),
  HTM("HTM", SetupKey.HTM, "HTM", new TypeLiteral<HtmDAO>() {}, true, "", "htm/htm.xhtml", ToolbarState.INVISIBLE),
  /**
   * Its DAO type is the generic ComponentDAO<TelbetixUIComponent>. Only an anonymous TypeLiteral
   * subclass keeps that type argument at runtime; a plain Class object would lose it.
   */
  UNK("UNK", SetupKey.UNK, "UNK", new TypeLiteral<ComponentDAO<TelbetixUIComponent>>() {}, true, "", "exd/unknownComponent.xhtml", ToolbarState.INVISIBLE),
  /**
   * WUP is the only visual constant without a view id, so getViewId returns null for it even
   * though isVisual is true.
   */
  WUP("WUP", SetupKey.WUP, "WUP", new TypeLiteral<WebupDAO>() {}, true, "", null, ToolbarState.INVISIBLE),
  /**
   * FBK, ACT, INT and FLU all map to FBKDAO. Every non-visual constant has a null view id and an
   * invisible toolbar.
   */
  FBK("FBK", SetupKey.FBK, "FBK", new TypeLiteral<FBKDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  ACT("ACT", SetupKey.ACT, "ACT", new TypeLiteral<FBKDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  INT("INT", SetupKey.INT, "INT", new TypeLiteral<FBKDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  CAL("CAL", SetupKey.CAL, "CAL", new TypeLiteral<CalendarDAO>() {}, true, "", "cal/cal.xhtml", ToolbarState.EXPANDED),
  SPL("SPL", SetupKey.SPL, "SPL", new TypeLiteral<SpotLightDAO>() {}, true, "", "spl/spl.xhtml", ToolbarState.INVISIBLE),
  BOX("BOX", SetupKey.BOX, "BOX", new TypeLiteral<BoxDAO>() {}, true, "", "box/box.xhtml", ToolbarState.EXPANDED),
  GAU("GAU", SetupKey.GAU, "GAU", new TypeLiteral<GaugeDAO>() {}, true, "", "gau/gau.xhtml", ToolbarState.INVISIBLE),
  SEM("SEM", SetupKey.SEM, "SEM", new TypeLiteral<SemaphoreDAO>() {}, true, "", "sem/sem.xhtml", ToolbarState.INVISIBLE),
  G53("G53", SetupKey.G53, "G53", new TypeLiteral<G53DAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  IMD("IMD", SetupKey.IMD, "IMD", new TypeLiteral<IMDDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  OPN("OPN", SetupKey.OPN, "OPN", new TypeLiteral<OPNDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  EXC("EXC", SetupKey.EXC, "EXC", new TypeLiteral<EXCDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  REP("REP", SetupKey.REP, "REP", new TypeLiteral<REPDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  EXU("EXU", SetupKey.EXU, "EXU", new TypeLiteral<UpdateMatrixDAO>() {}, true, "", "exu/exu.xhtml", ToolbarState.EXPANDED),
  PAY("PAY", SetupKey.PAY, "PAY", new TypeLiteral<PayDAO>() {}, true, "", "pay/pay.xhtml", ToolbarState.EXPANDED),
  EMU("EMU", SetupKey.EMU, "EMU", new TypeLiteral<EmuDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  FLU("FLU", SetupKey.FLU, "FLU", new TypeLiteral<FBKDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  EDT("EDT", SetupKey.EDT, "EDT", new TypeLiteral<EDTDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  SVF("SVF", SetupKey.SVF, "SVF", new TypeLiteral<SVFDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  TML("TML", SetupKey.TML, "TML", new TypeLiteral<TimelineDAO>() {}, true, "", "tml/timeline.xhtml", ToolbarState.EXPANDED),
  FLD("FLD", SetupKey.FLD, "FLD", new TypeLiteral<FldDAO>() {}, true, "", "fld/fld.xhtml", ToolbarState.INVISIBLE),
  OUT("OUT", SetupKey.OUT, "OUT", new TypeLiteral<OutputPanelDAO>() {}, true, "", "out/out.xhtml", ToolbarState.INVISIBLE),
  GNT("GNT", SetupKey.GNT, "GNT", new TypeLiteral<GanttDAO>() {}, true, "", "gnt/gantt.xhtml", ToolbarState.EXPANDED),
  MIN("MIN", SetupKey.MIN, "MIN", new TypeLiteral<MindMapDAO>() {}, true, "", "min/mindmap.xhtml", ToolbarState.INVISIBLE),
  TCL("TCL", SetupKey.TCL, "TCL", new TypeLiteral<TagCloudDAO>() {}, true, "", "tcl/tagcloud.xhtml", ToolbarState.INVISIBLE),
  SHE("SHE", SetupKey.SHE, "SHE", new TypeLiteral<SpreadSheetDAO>() {}, true, "", "she/spreadsheet.xhtml", ToolbarState.EXPANDED),
  IFL("IFL", SetupKey.IFL, "IFL", new TypeLiteral<IFLDAO>() {}, false, "", null, ToolbarState.INVISIBLE),
  OGN("OGN", SetupKey.OGN, "OGN", new TypeLiteral<OrganigramDAO>() {}, true, "", "org/organigram.xhtml", ToolbarState.EXPANDED),
  HTR("HTR", SetupKey.HTR, "HTR", new TypeLiteral<HorizontalTreeDAO>() {}, true, "", "htr/horizontalTree.xhtml", ToolbarState.EXPANDED),
  PDF("PDF", SetupKey.PDF, "PDF", new TypeLiteral<PDFDAO>() {}, true, "", "pdf/pdf.xhtml", ToolbarState.INVISIBLE),
  CDE("CDE", SetupKey.CDE, "CDE", new TypeLiteral<CodeEditorDAO>() {}, true, "", "cde/codeEditor.xhtml", ToolbarState.INVISIBLE),
  TMP("TMP", SetupKey.TMP, "TMP", new TypeLiteral<TreeMapDAO>() {}, true, "", "treemap/treemap.xhtml", ToolbarState.EXPANDED),
  CAM("CAM", SetupKey.CAM, "CAM", new TypeLiteral<CameraDAO>() {}, true, "", "cam/camera.xhtml", ToolbarState.INVISIBLE),
  JSO("JSO", SetupKey.JSO, "JSO", new TypeLiteral<JSONDAO>() {}, true, "", "json/json.xhtml", ToolbarState.INVISIBLE);

  private final SetupKey setupKey;
  private final String xmlTagName;
  private final String funComponentName;

  private final boolean visual;

  private final ToolbarState toolState;

  /**
   * Held with a wildcard, so getTypeLiteral returns TypeLiteral<?>. A caller knows the DAO type
   * only through the literal's generic information.
   */
  private final TypeLiteral<?> type;
  /**
   * Unlike the fields above, this field is not final: setDefaultEvent replaces it on the shared
   * constant.
   */
  private String defaultEvent;

  /**
   * Relative XHTML path of the component's page, or null for kinds without one. It can also be
   * replaced through setViewId.
   */
  private String viewId;

  /**
   * Matching ignores surrounding whitespace and letter case, so " tre " finds TRE. The result is
   * empty when nothing matches, and a null argument throws NullPointerException at trim.
   */
  public static final Optional<ComponentType> fromFunComponentName(String f) {
    final String compName = f.trim().toUpperCase();
    // Function names are distinct across the constants, so at most one constant can match and the
    // result does not depend on stream order.
    return Arrays.stream(ComponentType.values()).filter(s -> compName.equals(s.getFunComponentName())).findAny();
  }

  /**
   * The arguments come in a different order from the field declarations: tag, setup key, function
   * name, DAO type, visual flag, default event, view id, toolbar state.
   */
  ComponentType(String xmlTagName, SetupKey setupKey, String funComponentName, TypeLiteral<?> type, boolean visual, String defaultEvent, String viewId, ToolbarState toolState) {
    this.xmlTagName = xmlTagName;
    this.setupKey = setupKey;
    this.funComponentName = funComponentName;
    this.type = type;
    this.visual = visual;
    this.defaultEvent = defaultEvent;
    this.viewId = viewId;
    this.toolState = toolState;
  }

  public String getDefaultEvent() {
    return defaultEvent;
  }

  public final String getFunComponentName() {
    return funComponentName;
  }

  public final SetupKey getSetupKey() {
    return setupKey;
  }

  public ToolbarState getToolState() {
    return toolState;
  }

  public TypeLiteral<?> getTypeLiteral() {
    return type;
  }

  public String getViewId() {
    return viewId;
  }

  public final String getXMLTagName() {
    return xmlTagName;
  }

  public final boolean isVisual() {
    return visual;
  }

  /**
   * Writes to the enum constant itself, so the new event applies to every use of this kind until
   * it is set again.
   */
  public void setDefaultEvent(String defaultEvent) {
    this.defaultEvent = defaultEvent;
  }

  /**
   * The change is shared across all uses of the constant, as with setDefaultEvent.
   */
  public void setViewId(String viewId) {
    this.viewId = viewId;
  }
}
