/*
 * Builds input panel components, loads their form data from a function call, lays out their
 * fields, and sends check, submit, init and exit requests to an update service. loadInputPanel is
 * the main load path: it turns the function into a table, wraps it in a form, applies setup and
 * extended XML, runs the setup call, merges the *UPDATE, *INSERT and *DELETE buttons into the
 * command list, may add an empty row and switch to insert mode, then lays out and decodes the
 * fields. check and submit each ask TelbetixUpdater whether the form changed, build request XML
 * and a function, call the service, then rebuild or reapply the layouts and reset the visible
 * fields. Every method here that opens a connection closes it in a finally block. CDI observers
 * handle configurator requests, setup changes and component destruction.
 */
package com.telbetix.comp.inputpanel.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.field.InputFieldUtils;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.telbetix.connector.reader.TelbetixEventReader;
import com.telbetix.updater.Operation;
import com.telbetix.updater.TelbetixFormChangedResponse;
import com.telbetix.updater.TelbetixUpdater;
import com.telbetix.util.LayoutProvider;
import com.telbetix.webui.ComponentDestroyed;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.inputpanel.ConfiguratorField;
import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.comp.inputpanel.MultipleConfiguratorField;
import it.zenviro.comp.inputpanel.MultipleConfiguratorRow;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.layout.FUNToLayouts;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelUpdate;
import it.zenviro.transformer.smeupobj.input.InputButton;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;
import it.zenviro.transformer.smeupobj.input.InputFieldGroupFormTransformer;
import it.zenviro.transformer.smeupobj.input.InputFieldPlaceHolder;
import it.zenviro.transformer.smeupobj.input.XMLToInputPanelSetup;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.FUNToTelbetixTable;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.InputPanelRequest;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.table.form.TelbetixFormTable;
import it.zenviro.util.TelbetixID;

import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

/**
 * Class to manage data from/to WebUp
 * <p>
 * Specialization for the TelbetixTable scenario.
 */
public class InputPanelTelbetixTableDAO extends TelbetixTableDAO<InputPanel> implements InputPanelDAO {
    
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(InputPanelTelbetixTableDAO.class.getName());

	/**
	 * Decodes batches of objects through getMultipleDec; tests can replace it through the
	 * package-private getter and setter.
	 */
	@Inject
	private FunUtilityDAO funUtilityDAO;

	/**
	 * Instance used for the calls that need a connection or the panel (getFun, check, init, setup,
	 * exit); the static TelbetixUpdater helpers are called on the class.
	 */
	@Inject
	private TelbetixUpdater telbetixUpdater;

	/**
	 * Turns inline layout definitions and stored layout XML into layout trees, for layout and
	 * reapplyLayout.
	 */
	@Inject
	private LayoutProvider layoutProvider;

	/**
	 * Appends one row whose value for each column code is an object built from the column's
	 * canonical form plus ";". Collectors.toMap throws IllegalStateException if two columns share
	 * a code.
	 */
	private static void addEmptyRow(TelbetixTable table) {
		table.addRow(table.getColumns().stream()
				.collect(Collectors.toMap(Column::getCode, column -> new TelbetixObject(column.getCanonicalForm() + ";"))));
	}

	/**
	 * Parses text such as "A(1) B(x(y))" into {A=1, B=x(y)}. The text before an outer "(" becomes
	 * the key, and only keys are trimmed. Inner parentheses stay in the value. Text after the last
	 * ")" is dropped, an unclosed "(" stores nothing, a repeated key keeps its last value, and an
	 * empty string gives an empty map.
	 */
	static Map<String, String> extractValueList(String value) {
		char[] charArray = value.toCharArray();
		Map<String, String> values = new HashMap<>();
		String temp = "";
		String key = "";
		int counter = 0;
		for (char element : charArray) {
			if (element == '(') {
				// Only an outermost "(" starts a value; the text gathered so far, such as " B"
				// after "A(1)", becomes the key.
				if (counter == 0) {
					key = temp;
					temp = "";
				} else if (counter > 0) {
					temp += element;
				}
				counter++;
			} else if (element == ')') {
				// A ")" that brings the depth back to zero closes the value; a deeper one is kept
				// as text.
				counter--;
				if (counter == 0) {
					values.put(key.trim(), temp);
					temp = "";
				} else if (counter > 0) {
					temp += element;
				}
			} else {
				temp += element;
			}
		}
		return values;
	}

	/**
	 * Merges the generated action buttons into the form's commands, matched by object code. A
	 * matching command keeps its own object but takes the action's text, exec, CSS class and
	 * action flag. A new action is inserted at index 0, so the order comes out reversed: the
	 * actions [*UPDATE, *INSERT] with no commands give [*INSERT, *UPDATE].
	 */
	private static void adjustCommandButtons(InputPanel inp) {
		List<InputButton> actions = prepareActions(inp);
		if (actions.isEmpty()) {
			return;
		}
		// A null command list is replaced by a new list, which is stored back on the form at the
		// end.
		List<InputButton> commands  = Optional.ofNullable(inp.getTelbetixForm().getCommands())
				.orElse(new ArrayList<>());
		//put all actions in Command list, if absent. If present, overwrite it.
		actions.forEach(action -> {
			String code = action.getTelbetixObject().getCodice();
			InputButton remapped = commands.stream()
					.filter(command -> command.getTelbetixObject().getCodice().equals(code))
					.findAny()
					.orElse(null);
			if (remapped != null) {
				remapped.getTelbetixObject().setTesto(action.getTelbetixObject().getTesto());
				remapped.getTelbetixObject().setExec(action.getTelbetixObject().getExec());	
				remapped.setCssClass(action.getCssClass());
				remapped.setAction(true);
			} else {
				commands.add(0, action);
			}
		});
		inp.getTelbetixForm().setCommands(commands);
	}

	/**
	 * Builds the *UPDATE, *INSERT and *DELETE action buttons, in that order, for the operations
	 * the form enables. A read-only panel gets none. Each button uses a J1/KEY object with the
	 * operation as its code, a label code as its text, and its own CSS class.
	 */
	private static List<InputButton> prepareActions(InputPanel inp) {
		List<InputButton> actions = new ArrayList<>();
		if (!inp.getReadOnly()) {
			if (inp.getTelbetixForm().updateEnabled()) {
				TelbetixObject so = new TelbetixObject("J1", "KEY", "*UPDATE");
				so.setTesto("WEB.0001");
				InputButton btn = new InputButton();
				btn.setAction(true);
				btn.setTelbetixObject(so);
				btn.initIconFromTelbetixObject();
				btn.setCssClass("btn-primary");
				actions.add(btn);
			}			
			if (inp.getTelbetixForm().insertEnabled()) {
				TelbetixObject so = new TelbetixObject("J1", "KEY", "*INSERT");
				so.setTesto("LAB.0200");
				InputButton btn = new InputButton();
				btn.setAction(true);
				btn.setTelbetixObject(so);
				btn.initIconFromTelbetixObject();
				btn.setCssClass("btn-success");
				actions.add(btn);
			}
			if (inp.getTelbetixForm().deleteEnabled()) {
				TelbetixObject so = new TelbetixObject("J1", "KEY", "*DELETE");
				so.setTesto("LAB.0191");
				InputButton btn = new InputButton();
				btn.setAction(true);
				btn.setTelbetixObject(so);
				btn.initIconFromTelbetixObject();
				btn.setCssClass("btn-delete");
				actions.add(btn);
			}
		}
		return actions;
	}

	/**
	 * Returns true at the first visible field whose message is a client error. A null field list
	 * counts as no error.
	 */
	private static boolean isClientCheckInError(InputPanel ip) {
		boolean isInError = false;
		List<InputField> fields = ip.getVisibleFields();
		if (fields != null) {
			for (InputField field : fields) {
				if (field.getMessage() != null && field.getMessage().isClientError()) {
						isInError = true;
						break;
				}
			}
		}
		return isInError;
	}

	/**
	 * Walks the layout tree depth first. Each leaf that has content adds the BtnMap extended
	 * attribute of every one of its fields to the shared list. Leaves without content add nothing.
	 */
	private static void loopThroughLayout(NodeLayout<InputFieldGroup> n, InputPanel inputPanel, List<String> listOfLayoutRemappedCommands) {

		for (Iterator<NodeLayout<InputFieldGroup>> i = n.getChildren().iterator(); i.hasNext();) {
			NodeLayout<InputFieldGroup> node;
			node = i.next();

			if (node.getHasChildren()) {
				loopThroughLayout(node,inputPanel, listOfLayoutRemappedCommands);
			} else {
				if (null != node.getContent()) {
					node.getContent().getFields().stream().forEach(inputField -> 
					listOfLayoutRemappedCommands.add(inputField.getExtAttributeByName("BtnMap")));
				}
			}
		}
	}

	/**
	 * Fills the visible fields from a parenthesised value string. With "A(1) B(2)", field A gets
	 * "1", B gets "2", and any other visible field gets null. A null or empty string leaves the
	 * fields untouched.
	 */
	private static void setConfiguratorPanelValues(InputPanel inputPanel, String value) {
		if (value != null && !value.isEmpty()) {
			Map<String, String> values = extractValueList(value);
			inputPanel.getVisibleFields().stream().forEach(field -> {
				String v = values.get(field.getName());
				field.setValue(v);
			});
		}
	}

	/**
	 * Copies each message from the form's field list onto the matching field in the layout leaves.
	 * Matching uses List.indexOf, which relies on equals, so a layout field that is equal to a
	 * form field, but a different object, still receives its message.
	 */
	private static void updateFieldMessages(TelbetixForm form) {
		form.getLayouts().stream()
				.forEach(layout -> layout.getLeaves().stream()
						.filter(leaf -> leaf.getContent() != null)
						.forEach(leaf ->
								leaf.getContent()
										.getFields()
										.stream()
										.forEach(f -> {
											int fieldPosition = form.getInputFieldList().indexOf(f);
											if (fieldPosition != -1) {
												InputField field = form.getInputFieldList().get(fieldPosition);
												f.setMessage(field.getMessage());
											}
										}
										)
						)
				);
	}

    /**
     * Creates a blank panel with a new UUID key and the given function; nothing is loaded here.
     */
    @Override
	public InputPanel buildComponent(String f) {
        InputPanel inp = new InputPanel();
        inp.setKey(TelbetixID.nextUUID());
        inp.setFun(f);
        return inp;
    }
	
	/**
	 * Blanks every field value first, so the init call starts from empty fields. The panel ends in
	 * insert mode even when init makes no call, which happens without an update service or with
	 * insert disabled.
	 */
	@Override
	public void callInit(InputPanel inputPanel) {
        Connection conn=getConnection();
        try {
            inputPanel.getTelbetixForm().getInputFieldList().stream().forEach(ifi -> 
            ifi.setValue(""));
            init(conn, inputPanel);
            inputPanel.getTelbetixForm().setInInsertMode(true);
        } finally {
            // getConnection may return null, so close is guarded.
            if (null != conn) {
                conn.close();
            }
        }
		
	}

    /**
     * Returns null when the form is unchanged and not marked always-update. Otherwise it builds
     * request XML and a CHECK function for the field, calls the service, rebuilds or reapplies the
     * layouts, copies the non-blank visible values into the panel map, updates field values from
     * the response, then decodes and fires a view update.
     */
    @Override
    public InputPanelResponse check(InputPanel inputPanel, InputField inputField){
        InputPanelResponse response = null;

        TelbetixFormChangedResponse smcResponse = TelbetixUpdater.telbetixFormChanged(inputPanel.getTelbetixForm());
        if (!smcResponse.isChanged() && !inputPanel.getTelbetixForm().isAlwaysUpdate()) {
            return response;
        }
        InputPanelRequest inputPanelRequest = TelbetixUpdater.getRequest(smcResponse, 0);

        LOGGER.log(Level.INFO, "*CHECK called on {0}", inputPanel);
        String fun;
        String xml;
        Connection conn = null;
        try {
            xml = TelbetixUpdater.getXml(inputPanelRequest);
            fun = telbetixUpdater.getFun(inputField, inputPanel, xml, Operation.CHECK.getType(), null);
        } catch (Exception e) {
            // Any failure while building the XML or the function is wrapped in TelbeTixException
            // before a connection is opened.
            throw new TelbeTixException(e);
        }
        try {
            conn = getConnection();
            // Get the response from check
            response = telbetixUpdater.check(conn, fun, inputPanel.getTelbetixForm(), inputPanel);
            if (response.isReloadLayout()) {
                    // Clearing the layouts first lets layout fall back to generated layouts when
                    // the panel has neither a named nor an inline layout; otherwise the old
                    // layouts would be kept.
                    inputPanel.getTelbetixForm().setLayouts(null);
                    inputPanel.setLayoutDebug(null);
                    layout(conn, inputPanel);
                    // The visible fields are reset after each layout change, before they are read
                    // again below.
                    inputPanel.setVisibleFields(null);
                    response.setReloadLayout(false);
            } else {
                    reapplyLayout(inputPanel);
                    inputPanel.setVisibleFields(null);
            }
            
            //Populate and put it in the map
            inputPanel.getVisibleFields().forEach(f -> {
                // Blank or null values are not written to the map, unlike loadInputPanel, which
                // writes every value.
                if (f.getValue() != null && !f.getValue().trim().isEmpty()) {
                    inputPanel.put(f.getName(), f.getValue());
                }
            });
            
            TelbetixUpdater.updateFieldValue(response, inputPanel.getTelbetixForm());
        }catch (ConversionException ce) {
            // A ConversionException is only logged; decoding and the view update still run
            // afterwards.
            LOGGER.log(Level.SEVERE, ce.getMessage());
        } finally {

            if (null != conn) {
                conn.close();
            }

        }
        decodeFields(inputPanel);
        getViewUpdateEvent().fire(inputPanel);
        return response;
    }

	/**
	 * Creates an InputPanel to be used as configuration screen.
	 * <p>
	 * The screen is retrieved from the Connector, and loaded via the load function.
	 *
	 * @param telbetixObject the object to be configured
	 * @param f the field that should be used as "father", may be null
	 * @param fatherKey the service instance id of the father panel, may be null
	 * @return the InputPanel ready to be used in a dialog.
	 */
	private InputPanel createConfigInputPanel(TelbetixObject telbetixObject, InputField f, String fatherKey) {
		InputPanel confPanel = new InputPanel();
		confPanel.setKey(TelbetixID.nextUUID());
		//Create instanceID from parent
		if (confPanel.getServiceInstanceId() == null) {
			// A configurator panel reuses its father's service instance id; without a father it
			// uses its own new key.
			if (fatherKey != null) {
				confPanel.setServiceInstanceId(fatherKey);
			} else {
				confPanel.setServiceInstanceId(confPanel.getKey());
			}
		}
		// Its Webup comes from the DAO's webup provider, not from the father panel.
		confPanel.setWebup(webup.get());
		// Update service (InpGes) and parameter for the multiconfigurator
		String updateSvc;
		String parP1;
		// A select-many configurator field supplies its update service and question parameter
		// through the Cfm extended attributes. Every other case uses the LOA32_SE service with an
		// empty parameter.
		if (f != null && f.isSelectManyConfig()) {
			updateSvc = f.getExtAttributeByName("Cfm", "InpGes");
			String qst = f.getExtAttributeByName("Cfm", "Qst");
			parP1 = (qst == null ? "" : qst);
		} else {
			updateSvc = "LOA32_SE";
			parP1 = "";
		}
		// A field holding a JL object supplies the object for the function; otherwise the
		// configured object is used.
		String fun = getConfPanelFun(updateSvc, parP1, f != null && f.isJLTelbetixObject() ? f.getTelbetixObjectFromJL() : telbetixObject);
		confPanel.setFun(fun);
		Setup setup = new Setup();
		setup.getAttributes(SetupKey.INP).put("UpdSvc", updateSvc);
		if (f != null && f.isSelectManyConfig()) {
			// With type "CN", parameter "COL" and an empty question, this gives "T1(CN) P1(COL)
			// K1() Mod(INP)". That is the same parenthesised form that extractValueList parses.
			setup.getAttributes(SetupKey.INP).put("UpdPar", "T1(" + telbetixObject.getTipo() + ") P1(" + telbetixObject.getParametro() + ") K1(" + parP1 + ") Mod(INP)");
		} else {
			setup.getAttributes(SetupKey.INP).put("UpdPar", "Mod(INP)");
		}
		confPanel.setSetup(setup);
		// The panel is loaded before it is returned, so onConfigure can read its form right away.
		load(confPanel, webup.get());
		return confPanel;
	}

    /**
     * Collects the objects to decode in two passes. With auto-decode on, every non-hidden field
     * whose decoding is supported adds its object. Then every field that must be decoded, is not
     * loading combo values and has a non-empty code adds its object, or its whole list for a JL
     * field. A view update fires only if something was decoded and the panel is loaded.
     */
    @Override
    public void decodeFields(InputPanel inputPanel) {
        List<TelbetixObject> telbetixObjects = new ArrayList<>();
        if (inputPanel.isAutoDecode()) {
            inputPanel.getTelbetixForm().getInputFieldList().stream()
                .filter(inpField -> inpField.isFieldDecodeSupported() && !inpField.isHidden())
                .forEach(inpField -> telbetixObjects.add(inpField.getTelbetixObject()));
           
        }
        inputPanel.getTelbetixForm().getInputFieldList().stream()
                .filter(inpField -> InputFieldUtils.hasToBeDecoded(inpField)
                        && !inpField.isLoadComboValues()
                        && null!= inpField.getTelbetixObject()
                        && !inpField.getTelbetixObject().getCodice().isEmpty())
                .forEach(inpField -> {
                    if (inpField.isJLTelbetixObject()) {
                        telbetixObjects.addAll(inpField.getTelbetixObjectList());
                    } else {
                        telbetixObjects.add(inpField.getTelbetixObject());
                    }
                });
        if (!telbetixObjects.isEmpty()) {
            funUtilityDAO.getMultipleDec(telbetixObjects);

            if (inputPanel.isLoaded()) {
                getViewUpdateEvent().fire(inputPanel);
            }
        }
        
    }

	/**
	 * The exit call goes out only for panels with an update service.
	 */
	@Override
	public void exit(InputPanel inputPanel) {
		if (inputPanel.hasUpdateService()) {
			telbetixUpdater.exit(inputPanel, this);
		}
	}

	private String getConfPanelFun(String updateSvc, String parP1, TelbetixObject so) {
		String fun;
		// Service JA_00_53 fills the CONF_INP_1 template with the service, the object's class
		// canonical form and the parameter. Any other service fills CONF_INP_2 with the service,
		// the object's type and its parameter.
		if ("JA_00_53".equalsIgnoreCase(updateSvc)) {
			fun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.CONF_INP_1), updateSvc, so.getTelbetixClass().getCanonicalForm(), parP1);
		} else {
			fun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.CONF_INP_2), updateSvc, so.getTipo(), so.getParametro());
		}
		LOGGER.log(Level.FINEST, "***** Configurator fun: {0}", fun);

		return fun;
	}

	FunUtilityDAO getFunUtilityDAO() {
		return funUtilityDAO;
	}

	/**
	 * The init call needs both an update service and insert enabled.
	 */
	private void init(Connection conn, InputPanel inputPanel) {
		if (inputPanel.hasUpdateService() && inputPanel.getTelbetixForm().insertEnabled()) {
			telbetixUpdater.init(conn, inputPanel, inputPanel.getTelbetixForm());
		}
	}

	/**
     * Called when the table form goes in insert mode
     * i.e. via *INSERT button
     * @param inputPanel 
     */
    @Override
    public void insertMode(InputPanel inputPanel) {
        // Only logs; it makes no service call and does not change the form.
        if (inputPanel.hasUpdateService()) {
            LOGGER.log(Level.INFO, "*INIT called on {0}", inputPanel);
        }
    }

	/**
	 * Does nothing when the form has no layouts. When layout XML is stored, it is parsed again, so
	 * the layout objects are rebuilt against the current fields. Without stored XML, a generated
	 * single-group layout replaces the existing one.
	 */
	private void reapplyLayout(InputPanel inputPanel) {
		LOGGER.finest("***** REAPPLY LAYOUT ");
		if (inputPanel.getTelbetixForm().getLayouts() != null && !inputPanel.getTelbetixForm().getLayouts().isEmpty()) {
			//Reapply existing layouts, or generate fake ones
			if (inputPanel.getLayoutDebug() != null && !inputPanel.getLayoutDebug().isEmpty()) {
				LOGGER.finest("***** Recalculate layout ");
				List<NodeLayout<InputFieldGroup>> layouts =
						layoutProvider.loadLayoutFromXml(inputPanel, inputPanel.getLayoutDebug());
				inputPanel.getTelbetixForm().setLayouts(layouts);
				inputPanel.setLayoutDebug(inputPanel.getLayoutDebug());
			} else {
				LOGGER.finest("***** Use fake layouts ");
				List<NodeLayout<InputFieldGroup>> l = generateFakeLayouts(inputPanel);
				inputPanel.getTelbetixForm().setLayouts(l);
				inputPanel.setLayoutDebug(null);
			}
		}
	}

	/**
	 * Picks the layout source in order: a named layout fetched through a function, then an inline
	 * layout, then a generated one. The generated layout is used only when the form has no layouts
	 * yet. On a "P" device the named and inline sources are skipped, so existing layouts stay in
	 * place.
	 */
	private void layout(Connection conn, InputPanel inputPanel) {
		LOGGER.finest("***** RELOAD LAYOUT ");
		boolean isPDevice = "P".equals(inputPanel.getWebup().getVariables().get("*Request.DEVICETYPE"));
		String layoutName = inputPanel.getLayoutName();
		if (null != layoutName && !layoutName.isEmpty() && !isPDevice) {
			LOGGER.finest("***** Reload from fun call ");
			String fun;
			// A name such as "SCP;SEC" is split and its first two parts fill the PROTOTYPE_XML
			// template; a plain name fills LAYOUT_HANDLER.
			if (layoutName.contains(";")) {
				String scp = layoutName.split(";")[0];
				String sec = layoutName.split(";")[1];

				fun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.PROTOTYPE_XML), scp, sec);
			} else {
				fun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.LAYOUT_HANDLER), layoutName);
			}
			try {
				FUNToLayouts<InputFieldGroup> funToLayouts = new FUNToLayouts<>();
				funToLayouts.setConnection(conn);
				funToLayouts.setContentTransformer(
						new InputFieldGroupFormTransformer(inputPanel.getTelbetixForm()));

				inputPanel.addExtendedDebug("******LAYOUT CALLED :"+layoutName);
				inputPanel.getTelbetixForm().setLayouts(funToLayouts.transform(fun));
				inputPanel.addExtendedDebug("******XML From Layout :"+funToLayouts.getDebugInfo());
				inputPanel.setLayoutDebug(funToLayouts.getDebugInfo());
			} catch (FactoryConfigurationError ex) {
				// A factory configuration error is only logged, and the form keeps the layouts it
				// had.
				Logger.getLogger(InputPanelTelbetixTableDAO.class.getName()).log(Level.SEVERE, null, ex);
			}
		} else if (inputPanel.hasLayoutInline() && !isPDevice) {
			LOGGER.finest("***** Reload from inline ");
			String xml = layoutProvider.getLayoutXml(inputPanel.getLayoutInline());
			LOGGER.log(Level.FINEST, "***** Resulting xml is: {0}", xml);
			List<NodeLayout<InputFieldGroup>> layouts = layoutProvider.loadLayoutFromXml(inputPanel, xml);
			inputPanel.getTelbetixForm().setLayouts(layouts);
			inputPanel.setLayoutDebug(xml);
		} else if(inputPanel.getTelbetixForm().getLayouts()==null || inputPanel.getTelbetixForm().getLayouts().isEmpty())  {
			LOGGER.finest("***** Use fake layouts ");
			List<NodeLayout<InputFieldGroup>> l = generateFakeLayouts(inputPanel);
			inputPanel.getTelbetixForm().setLayouts(l);
			inputPanel.setLayoutDebug(null);
		}
	}

	/**
	 * Builds one horizontal root titled "Input Panel" with a single child at 100% width. The
	 * child's group holds every field of the form in list order, with the panel's fields per
	 * column and position. The result is a list holding only that root.
	 */
	private List<NodeLayout<InputFieldGroup>> generateFakeLayouts(InputPanel inputPanel) {
		NodeLayout<InputFieldGroup> root = new NodeLayout<>();
		root.getAttributes().put("Title", "Input Panel");
		root.setHorizontal(true);
		NodeLayout<InputFieldGroup> lonelyChild = new NodeLayout<>();
		root.getChildren().add(lonelyChild);
		lonelyChild.setDim("100%");
		lonelyChild.setContent(new InputFieldGroup());
		lonelyChild.getContent().setFieldsPerCol(inputPanel.getFieldsPerCol());
		lonelyChild.getContent().setPosition(inputPanel.getPosition());
		inputPanel.getTelbetixForm().getInputFieldList().stream().forEach(
				f -> lonelyChild.getContent().getFields().add(f)
		);
		List<NodeLayout<InputFieldGroup>> l = new LinkedList<>();
		l.add(root);
		return l;
	}

	private InputPanel loadInputPanel(InputPanel inputPanel, String funToLaunch) {
		// Clear previous config panel fields.
		inputPanel.getMultiConfigFields().clear();
		// A missing service instance id is generated once and stored, so later calls for this
		// panel share it.
		String instanceId = inputPanel.getServiceInstanceId();
		if (instanceId == null) {
			instanceId = TelbetixID.nextUUID();
			inputPanel.setServiceInstanceId(instanceId);
		}
		String fun = TelbetixUpdater.adjustLoadFun(funToLaunch, inputPanel);
		FUNToTelbetixTable funToTable = new FUNToTelbetixTable();
		Connection conn = null;
		try {
			conn = getConnection();
			funToTable.setConnection(conn);
			TelbetixTable table = funToTable.transform(fun);
			inputPanel.setData(new UITelbetixTable(table));
			inputPanel.setActions(table.getActions());
			// The form wraps the table with row index 0.
			TelbetixForm telbetixForm = new TelbetixFormTable(table, 0, inputPanel);
			inputPanel.setTelbetixForm(telbetixForm);
			System.out.println("Input panel id: " + inputPanel.getKey());
			executeAndLogAssignments(inputPanel, inputPanel, table.getVariables());
			List<TelbeTixMessage> messages = table.getMessages();
			if (messages != null) {
				messages.stream().forEach(m -> sendMessage(inputPanel, m));
			}

			//Apply setup info, if necessary
			applySetup(inputPanel, table.getSetup());
			// Copied after applySetup, so the form takes the panel's read-only flag as it stands
			// once setup has been applied.
			telbetixForm.setReadOnly(inputPanel.getReadOnly());
			// If no update service and not read only, set update as True to enable Actions
			if (!inputPanel.hasUpdateService() && !inputPanel.getReadOnly()) {
				// Enabling update here makes prepareActions add the *UPDATE button for panels that
				// have no update service.
				telbetixForm.setUpdateEnabled(true);
			}
			//Apply UI Popup info, if necessary
			ComponentDAO.applyUIPopup(inputPanel, table.getUIPopup());
			inputPanel.addExtendedDebug("New INP from fun: " + inputPanel.getFun());
			inputPanel.addExtendedDebug("Fun resolved as: " + fun);
			inputPanel.addExtendedDebug("XML Response: " + inputPanel.getDebugInfo());
			inputPanel.addExtendedDebug("Input panel: " + inputPanel);
			
			
			// EXU setup XML, when present, completes the form with extended field settings; XML
			// stream errors become TelbeTixException.
			if (null != table.getSetup() && null != table.getSetup().getSetupAsXML(SetupKey.EXU)) {
				String setupXmlAsString = table.getSetup().getSetupAsXML(SetupKey.EXU);
				Reader reader = new StringReader(setupXmlAsString);
				LOGGER.log(Level.FINEST, "Getting the extended inputfield xml as string{0}", setupXmlAsString);
				try {
					TelbetixEventReader xmlEventReader = new TelbetixEventReader(reader);
					XMLToInputPanelSetup.completeForm(xmlEventReader, telbetixForm);
				} catch (XMLStreamException | FactoryConfigurationError e) {
					throw new TelbeTixException(e);
				}
			}

			// The setup call may replace the layouts; the layout call below keeps them unless a
			// named or inline layout is set.
			setup(conn, inputPanel);
			// Runs after setup, because the buttons depend on the read-only flag and the enabled
			// operations.
			adjustCommandButtons(inputPanel);


			boolean forceInsert = false;
			// An empty table with insert enabled forces insert mode. Without an update service an
			// empty row is always appended, but insert is forced only in the empty-table case. For
			// example, a table with rows and no service gets an extra empty row and no forced
			// insert.
			boolean shouldForceInsert = table.getRows().isEmpty() && inputPanel.getTelbetixForm().insertEnabled();
			if (shouldForceInsert || !inputPanel.hasUpdateService()) {
				forceInsert = shouldForceInsert;
				addEmptyRow(table);
			}
			if (forceInsert && (telbetixForm.insertEnabled() != null && telbetixForm.insertEnabled())) {
				telbetixForm.setInInsertMode(true);
			}
			layout(conn, inputPanel);

			// When insert is forced and the form asks for an initial row, the init call pre-fills
			// that row.
			if (forceInsert && inputPanel.getTelbetixForm().getInitRow()
					&& (null != inputPanel.getTelbetixForm().insertEnabled() && inputPanel.getTelbetixForm().insertEnabled())) {
				init(conn, inputPanel);
				inputPanel.getTelbetixForm().setInInsertMode(true);
			}
			inputPanel.addExtendedDebug("Begin fields decoding... ");
			decodeFields(inputPanel);
			inputPanel.addExtendedDebug("...done. ");
			// Populate the map with the key value pairs of the fields.
			inputPanel.getTelbetixForm().getInputFieldList().forEach(f -> {
				// Every field is written to the panel map, including null and empty values.
				inputPanel.put(f.getName(),f.getValue());
			});
		} finally {
			if (null != conn) {
				conn.close();
			}
		}
		return inputPanel;
	}

	/**
	 * Destroying a panel triggers its exit call.
	 */
	public void onComponentDestroyed(@Observes @ComponentDestroyed InputPanel c) {
		exit(c);
	}

	/**
	 * Method observing {@link  ConfiguratorField}. It receives a DTO filled
	 * with the Telbetix object.
	 * <p>
	 * The configuration screen is built by using the info in the telbetix object.
	 *
	 * @param configuratorField
	 */
	public void onConfigure(@Observes ConfiguratorField configuratorField) {
		// The configurator panel shares the father's service instance id, and its fields are
		// filled from the configurator's value string.
		InputPanel confPanel = createConfigInputPanel(
				configuratorField.getTelbetixObject(), null, configuratorField.getFather().getServiceInstanceId());
		configuratorField.setConfPanel(confPanel);
		setConfiguratorPanelValues(confPanel, configuratorField.getValue());

		List<TelbetixObject> toDecode = new ArrayList<>();
		confPanel.getTelbetixForm().getVisibleInputFields().forEach(field -> {
			TelbetixObject so = field.getTelbetixObject();
			// Only objects that can be decoded and have a non-blank code are sent for decoding,
			// all in one batch.
			if (so.canBeDecoded() && so.getCodice() != null && !so.getCodice().trim().isEmpty()) {
				toDecode.add(field.getTelbetixObject());
			}
		});
		if (!toDecode.isEmpty()) {
			funUtilityDAO.getMultipleDec(toDecode);
		}
	}

	@Override
	public void onMultipleConfigure(MultipleConfiguratorField multiField) {
		List<TelbetixObject> objList = multiField.getTelbetixObjectList();
		// The field is looked up by name in the father's form. If none is found it is null, and
		// createConfigInputPanel falls back to the LOA32_SE service.
		InputField f = multiField.getFather().getTelbetixForm().getInputFieldByName(multiField.getName());
		InputPanel confPanel = createConfigInputPanel(
				multiField.getTelbetixObject(), f, multiField.getFather().getServiceInstanceId());
		multiField.setConfPanel(confPanel);
		int count = 0;
		// Create the model of the header row based on the fields of the child inp.
		MultipleConfiguratorRow headerRow = new MultipleConfiguratorRow(-1);
		// The header row has index -1 and one placeholder per visible field, with empty values;
		// unlike data rows it carries no graph component or extension.
		confPanel.getVisibleFields().stream().map(field -> {
			InputFieldPlaceHolder placeholder = new InputFieldPlaceHolder();
			placeholder.setName(field.getName());
			placeholder.setValue("");
			placeholder.setTesto(field.getTesto());
			placeholder.setIO(field.getIO());
			TelbetixObject tempSo = new TelbetixObject(field.getTelbetixObject().getTipo(), field.getTelbetixObject().getParametro(), "");
			placeholder.setTelbetixObject(tempSo);
			return placeholder;
		}).forEach(placeholder -> headerRow.getFields().add(placeholder));
		multiField.setHeaderRow(headerRow);

		for (TelbetixObject so : objList) {
			// Each object's code, such as "A(1) B(2)", becomes one row numbered 0, 1, 2 and so on.
			// The parsed value goes into both the placeholder's value and the code of its new
			// object, and is null for fields absent from the code.
			Map<String, String> values = extractValueList(so.getCodice());
			MultipleConfiguratorRow row = new MultipleConfiguratorRow(count++);
			confPanel.getVisibleFields().stream().map(field -> {
				String v = values.get(field.getName());
				InputFieldPlaceHolder placeholder = new InputFieldPlaceHolder();
				placeholder.setName(field.getName());
				placeholder.setValue(v);
				placeholder.setTesto(field.getTesto());
				placeholder.setIO(field.getIO());
				placeholder.setGraphComp(field.getGraphComp());
				placeholder.setExtension(field.getExtension());
				TelbetixObject tempSo = new TelbetixObject(field.getTelbetixObject().getTipo(), field.getTelbetixObject().getParametro(), v);
				placeholder.setTelbetixObject(tempSo);
				return placeholder;
			}).forEach(placeholder -> row.getFields().add(placeholder));
			multiField.addNewRow(row);
		}
		// Only the objects that the multi field reports as decodable are decoded, in one batch.
		List<TelbetixObject> telbetixObjects = multiField.getDecodableObjects();
		if (!telbetixObjects.isEmpty()) {
			funUtilityDAO.getMultipleDec(telbetixObjects);
		}
	}

	@Override
	public InputPanel reload(InputPanel inputPanel, String funToLaunch, Webup webup) {
		// Delegates to loadInputPanel with the given function.
		return loadInputPanel(inputPanel, funToLaunch);
	}

	void setFunUtilityDAO(FunUtilityDAO funUtilityDAO) {
		this.funUtilityDAO = funUtilityDAO;
	}

	/**
	 * Only with an update service: calls setup, stores its debug info, and replaces the layouts
	 * and layout XML when the response carries layouts.
	 */
	private void setup(Connection conn, InputPanel inputPanel) {
		LOGGER.log(Level.INFO, "*SETUP called on {0}", inputPanel.getKey());
		if (inputPanel.hasUpdateService()) {
			InputPanelResponse response = telbetixUpdater.setup(conn, inputPanel, inputPanel.getTelbetixForm());
			inputPanel.setSetupInfo(response.getDebugInfo());
			if (response.getLayouts() != null) {
				inputPanel.getTelbetixForm().setLayouts(response.getLayouts());
				inputPanel.setLayoutDebug(response.getLayoutDebug());
			}
			inputPanel.addExtendedDebug("Resulting input panel is: " + inputPanel);
		}

	}

	/**
	 * Reacts to a setup change on a panel that has a form. It copies the read-only flag, evaluates
	 * the function expression, rebuilds the layouts from scratch, and collects the BtnMap
	 * attributes of the laid-out fields.
	 */
	public void setupChanged(@Observes SetupChangedEvent<InputPanel> event) {
		InputPanel inputPanel = event.getComp();
		if (inputPanel.getTelbetixForm() != null) {
			inputPanel.getTelbetixForm().setReadOnly(inputPanel.getReadOnly());
			inputPanel.evaluateExpression(inputPanel.getFun());
			Connection conn = null;
			try {
				conn = getConnection();
				// Clearing the layouts lets layout generate them when no named or inline layout is
				// set.
				inputPanel.getTelbetixForm().setLayouts(null);
				layout(conn, inputPanel);
				// Only top-level nodes with children are searched; a top-level leaf adds no BtnMap
				// value.
				Iterator<NodeLayout<InputFieldGroup>> i = inputPanel.getTelbetixForm().getLayouts().iterator();
				List<String> listOfLayoutRemappedButtons = new ArrayList<>();
				while (i.hasNext()) {
					NodeLayout<InputFieldGroup> node;
					node = i.next();
					if (node.getHasChildren()) {
						loopThroughLayout(node, inputPanel, listOfLayoutRemappedButtons);
					}
				}
				inputPanel.setListOfLayoutRemappedButtons(listOfLayoutRemappedButtons);
			} finally {
				if (null != conn) {
					conn.close();
				}
			}
		}
	}

	@Override
	public InputPanelResponse submit(InputPanel inputPanel, TelbetixObject so) {
		InputPanelResponse response = null;
		// Without an object the operation is UPDATE; otherwise the object's code, such as *INSERT,
		// is the operation.
		String operation = so == null ? Operation.UPDATE.getType() : so.getCodice();
        LOGGER.log(Level.INFO, "{0} called on {1}", new Object[]{operation, inputPanel});
		// Returns null without an update service. An UPDATE also returns null unless one mode
		// applies: update enabled, in update mode and at least one row; insert enabled and in
		// insert mode; or delete enabled and in delete mode. For example, update mode with zero
		// rows and no insert or delete mode gives null. Any other operation skips this mode check.
		if (!inputPanel.hasUpdateService()
				|| (operation.equals(Operation.UPDATE.getType())
				&& (!(inputPanel.getTelbetixForm().updateEnabled() && inputPanel.getTelbetixForm().isInUpdateMode() && inputPanel.getTelbetixForm().getRowCount() > 0)
				&& !(inputPanel.getTelbetixForm().insertEnabled() && inputPanel.getTelbetixForm().isInInsertMode())
				&& !(inputPanel.getTelbetixForm().deleteEnabled() && inputPanel.getTelbetixForm().isInDeleteMode())))) {
			return null;
		}
		TelbetixFormChangedResponse sfcResponse = TelbetixUpdater.telbetixFormChanged(inputPanel.getTelbetixForm());
		if (!sfcResponse.isChanged() && !inputPanel.getTelbetixForm().isAlwaysUpdate()) {
			return response;
		}
		InputPanelRequest inputPanelRequest = TelbetixUpdater.getRequest(sfcResponse, 0);
		// Client-side errors stop the call: the view refreshes to show them, and null is returned.
		if (isClientCheckInError(inputPanel)) {
			getViewUpdateEvent().fire(inputPanel);
			return response;
		} else {
			String fun;
			String xml;
			try {
				xml = TelbetixUpdater.getXml(inputPanelRequest);
				// No single field is passed here, unlike check.
				fun = telbetixUpdater.getFun(null, inputPanel, xml, operation, "1");
			} catch (Exception e) {
				throw new TelbeTixException(e);
			}
			FUNToInputPanelUpdate funToInputPanelUpdate = new FUNToInputPanelUpdate();
			Connection conn = null;
			try {
				conn = getConnection();
				funToInputPanelUpdate.setConnection(conn);
				response = funToInputPanelUpdate.transform(fun, inputPanel.getTelbetixForm(), inputPanel);
				// After clearing, the response's layouts are used when present. layout then
				// replaces them only with a named or inline layout, and generates layouts if none
				// are left.
				if (response.isReloadLayout()) {
					// If we have something different when reloading the layout
					// new layouts should be provided in response object
					inputPanel.getTelbetixForm().setLayouts(null);
					inputPanel.setLayoutDebug(null);
					if (response.getLayouts() != null) {
						inputPanel.getTelbetixForm().setLayouts(response.getLayouts());
						inputPanel.setLayoutDebug(response.getLayoutDebug());
					}
					layout(conn, inputPanel);
					inputPanel.setVisibleFields(null);
					response.setReloadLayout(false);
				} else {
					reapplyLayout(inputPanel);
					inputPanel.setVisibleFields(null);
				}
				// Runs after the layout change, so the current layout fields receive the messages
				// from the response.
				updateFieldMessages(inputPanel.getTelbetixForm());
				inputPanel.addExtendedDebug("Response for " + operation + " is: " + response.getDebugInfo());
				inputPanel.addExtendedDebug("Read as: " + response);
				//Send the messages
				response.getMessages().stream().forEach(
						m -> sendMessage(inputPanel, m)
				);
				// After an update or refresh update, each field's old value is set to its current
				// value.
				if (response.isUpdate() || response.isRefreshUpdate()) {
					inputPanel.getTelbetixForm().getInputFieldList().stream()
							.forEach(ifi -> ifi.setOldValue(ifi.getValue()));
				}
				inputPanel.addExtendedDebug("Resulting input panel is: " + inputPanel);
				decodeFields(inputPanel);
				getViewUpdateEvent().fire(inputPanel);
			} catch (ConversionException ce) {
				// A conversion error becomes a CLIENT_ERROR message on the returned response,
				// created if needed. No view update is fired on this path.
				LOGGER.log(Level.SEVERE, ce.getMessage());
				inputPanel.addExtendedDebug(ce.getMessage());
				TelbeTixMessage sm = new TelbeTixMessage();
				sm.setLivello(TelbeTixMessage.CLIENT_ERROR);
				sm.setMessage(ce.getMessage());
				if (null == response) {
					response = new InputPanelResponse();
				}
				response.getMessages().add(sm);
			} finally {
				if (null != conn) {
					conn.close();
				}
			}
		}
		return response;
	}
	

	/**
	 * A leaf reports an error when its content has at least one visible field with any message,
	 * not only an error. An inner node reports one if any child does; once a child returns true,
	 * the || skips the rest.
	 */
	@Override
	public boolean checkLayoutErrors(NodeLayout<InputFieldGroup> layout) {
		LOGGER.log(Level.FINEST, "*** Checking if {0} contains errors.", layout);
		boolean ris = false;
		if (layout.getChildren().isEmpty()) {
			return null != layout.getContent()//there is content
					&& !layout.getContent().getVisibleFields()//so there are fields...
					.stream().filter(f -> f.getMessage() != null)//...available for messages...
					.collect(Collectors.toList()).isEmpty();//...and there is at least one field with a message
		} else {
			for (NodeLayout<InputFieldGroup> child : layout.getChildren()) {
				ris = ris || checkLayoutErrors(child);
			}
			return ris;
		}
	}

}
