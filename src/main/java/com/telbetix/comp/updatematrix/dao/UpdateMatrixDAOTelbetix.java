/*
 * Loads an update-matrix component from a service call and keeps one editable form per data row,
 * then applies the optional update-service steps: setup, layout, init row and field decoding.
 * loadMatrix (reached through reload) opens a connection and runs these steps in order: data,
 * setup, layout, then init; decoding and swipe menus follow after the connection is closed.
 * setupChanged and addPage rebuild the per-row forms whenever setup or paging changes the data.
 * submit and check send changed forms to the update service and write the returned values back
 * into those forms. The matrix holds all shared state: data, init form, input rows, selected row
 * and commands.
 */
package com.telbetix.comp.updatematrix.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.inputpanel.dao.InputPanelTelbetixTableDAO;
import com.telbetix.comp.webup.dao.FunUtilityDAO;
import com.telbetix.field.InputFieldUtils;
import com.telbetix.grouping.GroupBy;
import com.telbetix.grouping.GroupedTable;
import com.telbetix.gui.PaginatorRequestEvent;
import com.telbetix.setup.SetupChangedEvent;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.telbetix.connector.reader.TelbetixEventReader;
import com.telbetix.swipe.SwipeHelper;
import com.telbetix.updater.Operation;
import com.telbetix.updater.TelbetixFormChangedResponse;
import com.telbetix.updater.TelbetixUpdater;
import com.telbetix.webui.ComponentDestroyed;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.updatematrix.UpdateMatrix;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.layout.FUNToLayouts;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelUpdate;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;
import it.zenviro.transformer.smeupobj.input.InputFieldGroupFormTransformer;
import it.zenviro.transformer.smeupobj.input.InputFieldTelbetixTable;
import it.zenviro.transformer.smeupobj.input.XMLToInputPanelSetup;
import it.zenviro.transformer.smeupobj.input.XMLToInputPanelUpdate;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.table.form.InputPanelRequest;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.table.form.TelbetixFormTable;
import it.zenviro.transformer.table.form.TelbetixFormUtils;
import it.zenviro.transformer.tree.TelbetixTreeNode;
import it.zenviro.util.TelbetixID;

import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

/**
 * Updatematrix Data Access Object.
 *
 */
public class UpdateMatrixDAOTelbetix extends AbstractComponentDAO<UpdateMatrix> implements UpdateMatrixDAO {

    private static final Logger LOGGER = Logger.getLogger(UpdateMatrixDAOTelbetix.class.getName());

    /**
     * Used only through getFunUtilityDAO, to decode all collected objects in one batched call.
     */
    @Inject
    private FunUtilityDAO funUtilityDAO;

    /**
     * Runs the update-service calls (setup, init, check, exit) and builds the function string that
     * submit and check send.
     */
    @Inject
    private TelbetixUpdater telbetixUpdater;

    /**
     * Builds one TelbetixFormTable per row of the matrix data, each bound to its row by index, and
     * returns an empty list when table is null; the caller stores the result as the input rows.
     */
    private static List<TelbetixForm> createInputRows(UITelbetixTable table, final UpdateMatrix um) {
        //dal data creao la lista di inputRows
        List<TelbetixForm> forms = new ArrayList<>();
        if (table != null) {
            UITelbetixTable realTelbetixTable;
            // With a default grouping shown as a grid, the table is sorted ascending on the group
            // columns and then grouped, and the grouped table becomes the matrix data, so the
            // forms below index the grouped rows.
            if (um.hasDftGroup() && um.isViewAsGrid()) {
                final UITelbetixTable uiTable = table;
                uiTable.setComponent(um);
                // The LinkedHashMap keeps the group columns in iteration order and sorts a column
                // only once, even when more than one GroupBy names it; for example, groups on A, B
                // and A again give cols {A, B} and descs {false, false}.
                final Map<String, Boolean> sortMap = new LinkedHashMap<>();
                final Set<GroupBy> groups = GroupedTable.calculateGroupBy(um.getResolvedAttributeValue("DftGroup"));
                groups.forEach(g -> {
                    if (!sortMap.containsKey(g.getColumn())) {
                        sortMap.put(g.getColumn(), Boolean.FALSE);
                    }
                });
                final String[] cols = new String[sortMap.size()];
                final boolean[] descs = new boolean[sortMap.size()];
                int x = 0;
                for (Map.Entry<String, Boolean> entry : sortMap.entrySet()) {
                    cols[x] = entry.getKey();
                    descs[x] = entry.getValue();
                    ++x;
                }
                // With no group columns there is nothing to sort, so sortBy is skipped.
                if (sortMap.size() > 0) {
                    uiTable.sortBy(cols, descs);
                }

                final GroupedTable gt = new GroupedTable(uiTable);
                gt.setGroupBy(groups);
                gt.groupRows(false);

                realTelbetixTable = gt;
                um.setData(realTelbetixTable);
            } else {
                realTelbetixTable = table;
            }

            // Null rows leave the list empty, and the EXU step below is then skipped.
            if (null != um.getData().getRows()) {
                um.getData().getRows().forEach(r -> {
                    // The index is forms.size() before the add, so three rows give forms with
                    // indexes 0, 1 and 2.
                    forms.add(new TelbetixFormTable(um.getData(), forms.size(), um));
                });
            }
            //se sono state crateste le righe e * disponibile una soap set (NO EXECUTION) 
            if (!forms.isEmpty() && null != um.getData().getSetup() && null != um.getData().getSetup().getSetupAsXML(SetupKey.EXU)) {
                // The EXU setup XML is parsed into the first form only, and that form's commands
                // become the matrix commands.
                String setupXmlAsString = um.getData().getSetup().getSetupAsXML(SetupKey.EXU);

                Reader reader = new StringReader(setupXmlAsString);
                try {
                    TelbetixEventReader xmlEventReader = new TelbetixEventReader(reader);

                    TelbetixForm f = forms.get(0);

                    XMLToInputPanelSetup.completeForm(xmlEventReader, f);
                    um.setCommands(f.getCommands());
                } catch (XMLStreamException | FactoryConfigurationError e) {
                    // XML parsing errors are rethrown as the unchecked TelbeTixException.
                    throw new TelbeTixException(e);
                }
            }
        }
        return forms;
    }

    /**
     * Pushes the init form's settings into every input row and carries its init-row flag over to
     * autoInit when set; the init form must be set before this call, because its getInitRow is
     * read.
     */
    private static void mergeForm(final UpdateMatrix matrix) {
        TelbetixForm formFrom = matrix.getInitForm();
        TelbetixFormUtils.mergeForms(formFrom, matrix.getInputRows());
        if (formFrom.getInitRow() != null) {
            matrix.setAutoInit(formFrom.getInitRow());
        }
    }

    /**
     * Clears the selection; -1 is the index used for no selected row.
     */
    private static void reset(final UpdateMatrix um) {
        um.setSelectedRow(null);
        um.setSelectedRowIndex(-1);
    }

    /**
     * Runs only when rows already exist: after nextPage has moved the data to the new page, it
     * rebuilds the forms, merges the init-form settings into them and decodes them, in that order,
     * since merging and decoding both work on the rebuilt rows.
     */
    public void addPage(@Observes PaginatorRequestEvent<UpdateMatrix> e) {
        UpdateMatrix um = e.getComp();
        if (!um.getInputRows().isEmpty()) {
            nextPage(e);
            um.setInputRows(createInputRows(um.getData(), um));
            mergeForm(um);
            decodeFields(um);
        }
    }

    /**
     * The finally block closes the connection even when init throws; a null connection is skipped.
     */
    @Override
    public void callInit(UpdateMatrix matrix) {
        Connection conn = getConnection();
        try {
            init(conn, matrix);
        } finally {
            if (null != conn) {
                conn.close();
            }
        }
    }

    /**
     * Only a matrix with an update service is reported to the updater on exit.
     */
    @Override
    public void exit(final UpdateMatrix matrix) {
        if (matrix.hasUpdateService()) {
            telbetixUpdater.exit(matrix, this);
        }
    }

    /**
     * Takes the decodable field names from the first form's visible fields (decode supported, not
     * hidden). For each form it collects the objects of those fields that still need decoding, are
     * not loading combo values and have a non-empty code; list fields add every object they hold.
     * All of them go to one batched call, so 3 rows with 2 such columns give up to 6 objects in
     * one request.
     */
    @Override
    public void decodeFields(UpdateMatrix um) {
        if (um.getInputRows() != null && !um.getInputRows().isEmpty()) {
            List<TelbetixObject> toDecode = new ArrayList<>();
            List<InputField> canBeDecoded = um.getInputDataRow(0).getVisibleInputFields().stream()
                    .filter(f -> f.isFieldDecodeSupported() && !f.isHidden()).collect(Collectors.toList());
            if (!canBeDecoded.isEmpty()) {
                um.getInputRows().forEach(form -> {
                    canBeDecoded.stream().map(f -> form.getInputFieldByName(f.getName())).filter(f
                            -> InputFieldUtils.hasToBeDecoded(f) && !f.isLoadComboValues()
                            && null != f.getTelbetixObject() && !f.getTelbetixObject().getCodice().isEmpty()).forEach(f -> {
                                if (f.isJLTelbetixObject()) {
                                    toDecode.addAll(f.getTelbetixObjectList());
                                } else {
                                    toDecode.add(f.getTelbetixObject());
                                }
                            });
                });
            }

            // The remote decode is skipped when nothing was collected.
            if (!toDecode.isEmpty()) {
                getFunUtilityDAO().getMultipleDec(toDecode);
            }
        }
    }

    FunUtilityDAO getFunUtilityDAO() {
        return funUtilityDAO;
    }

    /**
     * Adds a new blank row for insertion, but only with an update service and insert enabled or
     * auto-insert. The init form is built on row 0 if it is missing. The new form is bound to
     * rowCount - 1, which is the row just appended, and it copies the init form's permissions and
     * modes.
     */
    private void init(final Connection conn, final UpdateMatrix matrix) {
        if (matrix.hasUpdateService() && (matrix.isInsertEnabled() || matrix.isAutoInsert())) {
            if (null == matrix.getInitForm()) {
                matrix.setInitForm(new TelbetixFormTable(matrix.getData(), 0, matrix));
            }
            matrix.getData().addEmptyRow();
            TelbetixForm form = new TelbetixFormTable(matrix.getData(), matrix.getData().getRowCount() - 1, matrix);
            form.setDeleteEnabled(matrix.getInitForm().deleteEnabled());
            form.setInsertEnabled(matrix.getInitForm().insertEnabled());
            form.setUpdateEnabled(matrix.getInitForm().updateEnabled());
            form.setInInsertMode(matrix.getInitForm().isInInsertMode());
            form.setInDeleteMode(matrix.getInitForm().isInDeleteMode());
            form.setInitRow(matrix.getInitForm().getInitRow());
            // Only non-null attributes of the matching init-form field are copied, and autoEnter
            // only when true, so the new field keeps its own value wherever the init field has
            // none.
            form.getInputFieldList().forEach(fieldTo -> {
                InputField fieldFrom = matrix.getInitForm().getInputFieldByName(fieldTo.getName());
                if (fieldFrom != null) {
                    if (null != fieldFrom.getComboFun()) {
                        fieldTo.setComboFun(fieldFrom.getComboFun());
                    }
                    if (null != fieldFrom.getMessage()) {
                        fieldTo.setMessage(fieldFrom.getMessage());
                    }
                    if (null != fieldFrom.getIO()) {
                        fieldTo.setIO(fieldFrom.getIO());
                    }
                    if (null != fieldFrom.getUseAs()) {
                        fieldTo.setUseAs(fieldFrom.getUseAs());
                    }
                    if (null != fieldFrom.getObb()) {
                        fieldTo.setObb(fieldFrom.getObb());
                    }
                    if (null != fieldFrom.getCtl()) {
                        fieldTo.setCtl(fieldFrom.getCtl());
                    }
                    if (null != fieldFrom.getComboValues()) {
                        fieldTo.setComboValues(fieldFrom.getComboValues());
                    }
                    if (fieldFrom.isAutoEnter()) {
                        fieldTo.setAutoEnter(fieldFrom.isAutoEnter());
                    }
                }
            });
            // The server init call is made only when the init form asks for an init row.
            if (matrix.getInitForm().getInitRow()) { //Enable init row
                InputPanelResponse response = telbetixUpdater.init(conn, matrix, form);
                matrix.addExtendedDebug("Response from server: " + response.getDebugInfo());
                matrix.addExtendedDebug("Read as: " + response);
            }
            // Layout is loaded only for a non-empty layout name when the request variable
            // DEVICETYPE is not "P"; the layout method applies the same test.
            if (null != matrix.getLayoutName() && !matrix.getLayoutName().isEmpty()
                    && !"P".equals(matrix.getWebup().getVariables().get("*Request.DEVICETYPE"))) {
                loadLayout(conn, matrix, form, matrix.getLayoutName());
            }
            // The new form is put into insert mode whatever mode was copied above. This happens
            // after init and layout, just before the form is appended and decoded.
            form.setInInsertMode(true);
            matrix.getInputRows().add(form);
            matrix.addExtendedDebug("Resulting input panel is: " + matrix);
            decodeFields(matrix);
        }
    }

    /**
     * Loads the same layout separately for each input row and then for the init form, if one
     * exists.
     */
    private void layout(final Connection conn, UpdateMatrix updateMatrix) {
        String layoutName = updateMatrix.getLayoutName();
        if (null != layoutName && !layoutName.isEmpty()
                && !"P".equals(updateMatrix.getWebup().getVariables().get("*Request.DEVICETYPE"))) {
            updateMatrix.getInputRows().stream().forEach((TelbetixForm telbetixForm) -> {
                loadLayout(conn, updateMatrix, telbetixForm, layoutName);
            });
            if (updateMatrix.getInitForm() != null) {
                loadLayout(conn, updateMatrix, updateMatrix.getInitForm(), layoutName);
            }
        }
    }

    /**
     * A layout name with ";" is split into two parts for the prototype function, so "A;B" gives
     * scp "A" and sec "B", and any further parts are ignored; any other name goes to the
     * layout-handler function.
     */
    private void loadLayout(final Connection conn, final UpdateMatrix exu, final TelbetixForm telbetixForm, final String layoutName) {
        String fun;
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
            funToLayouts.setContentTransformer(new InputFieldGroupFormTransformer(telbetixForm));
            telbetixForm.setLayouts(funToLayouts.transform(fun));
            exu.addExtendedDebug("******LAYOUT CALLED :" + layoutName);
            exu.addExtendedDebug("******XML From Layout :" + funToLayouts.getDebugInfo());
            exu.setLayoutDebug(funToLayouts.getDebugInfo());
        } catch (FactoryConfigurationError ex) {
            Logger.getLogger(InputPanelTelbetixTableDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reloads the matrix: it clears the selection, gives the component a service instance id the
     * first time and keeps that id afterwards, then fetches the table through the service gateway.
     */
    private UpdateMatrix loadMatrix(final UpdateMatrix um, String funToLaunch) {
        reset(um);
        String instanceId = um.getServiceInstanceId();
        if (instanceId == null) {
            instanceId = TelbetixID.nextUUID();
            um.setServiceInstanceId(instanceId);
        }
        final String fun = TelbetixUpdater.adjustLoadFun(funToLaunch, um);
        Connection conn = getConnection();
        try {
            TelbetixTable table = getTelbetixServiceGateway().get(TelbetixTable.class, fun);
            // The init form is cleared so that setup rebuilds it on row 0 of the new data instead
            // of keeping one bound to the old table.
            um.setInitForm(null);
            um.setData(new UITelbetixTable(table));
            um.setActions(table.getActions());
            applySetup(um, table.getSetup());
            ComponentDAO.applyUIPopup(um, table.getUIPopup());
            executeAndLogAssignments(um, um, table.getVariables());
            sendMessages(um, table.getMessages());
            setup(conn, um);
            layout(conn, um);
            // Here init runs only when both insert and auto-insert are enabled, which is stricter
            // than init's own test.
            if (um.isInsertEnabled() && um.isAutoInsert()) {
                init(conn, um);
            }
        } finally {
            if (null != conn) {
                conn.close();
            }
        }
        // Decoding and swipe loading run after the connection is closed, because they go through
        // the service gateway and not through conn.
        decodeFields(um);
        loadSwipe(um);
        return um;
    }

    /**
     * Fetches the default row-object menu and the extra UI buttons, but only when the data has a
     * row object whose canonical form is not empty; each one is a separate service call.
     */
    private void loadSwipe(UpdateMatrix um) {
        String rowObject = um.getData().getRowObject();
        if (rowObject != null && !rowObject.isEmpty()) {
            String canonicalRowObject = SwipeHelper.getCanonicalRowObject(um.getData());
            if (!canonicalRowObject.isEmpty()) {
                //Swipe TreeNode
                String rowFun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.DEFAULT_SWIPE), canonicalRowObject);
                um.setDefaultRowObjectMenu(getTelbetixServiceGateway().get(TelbetixTreeNode.class, rowFun));

                //UI extra buttons
                String extBtnFun = MessageFormat.format(getWebUpFUNProvider().getFUN(WebUpFUNProvider.UI_EXT_BUTTONS), canonicalRowObject);
                um.setUiExtButtons(getTelbetixServiceGateway().get(TelbetixTreeNode.class, extBtnFun));
            }
        }
    }

    /**
     * A destroyed component is handled as an exit, so the update service is told only when the
     * matrix has one.
     */
    public void onComponentDestroyed(@Observes @ComponentDestroyed UpdateMatrix c) {
        exit(c);
    }

    @Override
    protected UpdateMatrix reload(UpdateMatrix component, String funToLaunch, Webup webup) {
        return loadMatrix(component, funToLaunch);
    }

    /**
     * Builds the init form on row 0 if it is missing and lets the update service fill it.
     * mergeForm then spreads its settings to the input rows. Commands are replaced only when the
     * setup returns some, so earlier commands are kept otherwise.
     */
    private void setup(final Connection conn, final UpdateMatrix matrix) {
        if (matrix.hasUpdateService()) {
            LOGGER.log(Level.INFO, "*SETUP called on {0}", matrix.getKey());
            if (null == matrix.getInitForm()) {
                matrix.setInitForm(new TelbetixFormTable(matrix.getData(), 0, matrix));
            }

            InputPanelResponse response = telbetixUpdater.setup(conn, matrix, matrix.getInitForm());

            matrix.setSetupInfo(response.getDebugInfo());
            mergeForm(matrix);
            if (matrix.getInitForm().getCommands() != null && !matrix.getInitForm().getCommands().isEmpty()) {
                matrix.setCommands(matrix.getInitForm().getCommands());
            }
        }
    }

    public void setupChanged(@Observes SetupChangedEvent<UpdateMatrix> event) {
        UpdateMatrix um = event.getComp();
        // Rows per page defaults to 20 and takes the RowsPerPage attribute only when it is not
        // blank; " 50 " becomes 50, and a non-numeric value throws NumberFormatException.
        int rpp = 20;
        if (um.hasRowsPerPage()) {
            String rppString = um.getAttributeValue("RowsPerPage");
            if (!rppString.trim().isEmpty()) {
                rpp = Integer.parseInt(rppString.trim());
            }
        }
        um.setRowsPerPage(rpp);
        // The forms are rebuilt without merging or decoding, unlike addPage.
        um.setInputRows(createInputRows(um.getData(), um));
    }

    /**
     * Sends the changed forms in one update request and returns the parsed response. It returns
     * null when nothing was sent or when the response would need a layout reload.
     */
    @Override
    public MultiInputPanelResponse submit(List<TelbetixForm> forms, final UpdateMatrix exu, final TelbetixObject so) {
        MultiInputPanelResponse response = null;
        final TelbetixForm referForm;
        // The reference form is the selected row when it is not a header, otherwise the matrix's
        // first input row when forms is non-empty, otherwise null.
        if (null != exu.getSelectedRow() && !exu.isHeaderRow(exu.getSelectedRow())) {
            referForm = exu.getSelectedRow();
        } else if (forms.size() > 0) {
            referForm = exu.getInputDataRow(0);
        } else {
            referForm = null;
        }

        // Keeps non-header forms in an enabled mode (update, insert or delete) when the matrix has
        // an update service, and then keeps those that changed; forms in delete mode are kept even
        // when unchanged.
        List<TelbetixFormChangedResponse> modified = forms.stream().filter(form
                -> exu.hasUpdateService()
                && !exu.isHeaderRow(form)
                && ((form.updateEnabled() && form.isInUpdateMode()) || (form.insertEnabled() && form.isInInsertMode()) || (form.deleteEnabled() && form.isInDeleteMode())))
                .map(form -> TelbetixUpdater.telbetixFormChanged(form))
                .filter((sfcr) -> {
                    final TelbetixForm form = sfcr.getForm();
                    if (!form.isInDeleteMode() && !sfcr.isChanged()) {
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());

        // When nothing changed, a reference form marked always-update and in an enabled mode is
        // sent anyway.
        if (modified.isEmpty() && null != referForm && referForm.isAlwaysUpdate()
                && ((referForm.updateEnabled() && referForm.isInUpdateMode()) || (referForm.insertEnabled() && referForm.isInInsertMode()) || (referForm.deleteEnabled() && referForm.isInDeleteMode()))) {
            modified.add(TelbetixUpdater.telbetixFormChanged(referForm));
        }

        if (modified.isEmpty()) {
            return null;
        }

        // Each request's index is the form's position in modified, so two modified forms are sent
        // as 0 and 1.
        List<InputPanelRequest> requests = modified.stream()
                .map((TelbetixFormChangedResponse sfcResponse) -> TelbetixUpdater.getRequest(sfcResponse, modified.indexOf(sfcResponse)))
                .collect(Collectors.toList());

        // The operation is UPDATE unless an object is given, in which case its code is used.
        String operation = null == so ? Operation.UPDATE.getType() : so.getCodice();
        LOGGER.log(Level.INFO, "{0} called on {1}", new Object[]{operation, exu});
        String fun;
        try {
            String xml = TelbetixUpdater.getXmlFromList(requests);
            int selectedRowIndex;
            // The row index is sent one-based: with no selected row it comes from the first
            // request, otherwise from the selected row's index key, so index 4 is sent as "5".
            if (exu.getSelectedRow() == null) { //the selected row is not present
                selectedRowIndex = requests.get(0).getRowIndex();
            } else {
                selectedRowIndex = exu.getSelectedRow().getIndexKey();
            }
            fun = telbetixUpdater.getFun(null, exu, xml, operation, String.valueOf(selectedRowIndex + 1));
        } catch (Exception e) {
            throw new TelbeTixException(e);
        }

        TelbetixTable st;
        FUNToInputPanelUpdate funToInputPanelUpdate = new FUNToInputPanelUpdate();
        try {
            st = getTelbetixServiceGateway().get(TelbetixTable.class, fun);

            // This text, read before any row is added, is what transformFromList parses below.
            String xmlAsString = st.getDebugInfo();
            // An empty result gets one row in which each column holds an object made of its
            // canonical form followed by ";", so the layout-reload check below always has a row to
            // test.
            if (st.getRowCount() == 0) {
                st.addRow(st.getColumns().stream()
                        .collect(Collectors.toMap(c -> c.getCode(), c -> new TelbetixObject(c.getCanonicalForm() + ";"))));
            }

            // If any submitted form would need its layout reloaded, a level-100 message is sent
            // and nothing is applied.
            boolean reloadLayout = forms.stream()
                    .filter(form -> {
                        return FUNToInputPanelUpdate.checkIfIsToReloadLayout(form, st);
                    })
                    .findAny()
                    .isPresent();

            if (reloadLayout) {
                TelbeTixMessage msg = new TelbeTixMessage();
                msg.setLivello(100);
                msg.setMessage("Alert: Sending grid in response is not supported!");
                sendMessage(exu, msg);
                return null;
            }

            response = funToInputPanelUpdate.transformFromList(xmlAsString, exu.getInputRows(), exu);
            if (response != null) {
                exu.addExtendedDebug("Response for " + operation + " is: " + response.getDebugInfo());
                exu.addExtendedDebug("Read as: " + response);
                response.getMessages().stream().forEach(m -> sendMessage(exu, m));

                // Each response is matched by id to a form in the submitted list, and that form's
                // field values are updated from it.
                response.getResponses().forEach((res) -> {
                    TelbetixUpdater.updateFieldValue(res, XMLToInputPanelUpdate.findForm(forms, res.getId()));
                });
            }
        } catch (ConversionException ce) {
            LOGGER.log(Level.SEVERE, ce.getMessage());
        }
        return response;
    }

    @Override
    public InputPanelResponse check(final UpdateMatrix matrix, InputField inputField) {
        InputPanelResponse response = null;
        final TelbetixForm form = ((InputFieldTelbetixTable) inputField).getForm();
        TelbetixFormChangedResponse smcResponse = TelbetixUpdater.telbetixFormChanged(form);
        if (!smcResponse.isChanged() && !form.isAlwaysUpdate()) { //no check if no changes
            return response;
        }

        // The single request always uses index 0.
        InputPanelRequest inputPanelRequest = TelbetixUpdater.getRequest(smcResponse, 0);

        LOGGER.log(Level.FINE, "*CHECK called on {0}", matrix);
        String fun;
        Connection conn;
        try {
            String xml = TelbetixUpdater.getXml(inputPanelRequest);

            fun = telbetixUpdater.getFun(inputField, matrix, xml, Operation.CHECK.getType(), String.valueOf(form.getIndexKey() + 1));
            // Gives conn a definite value so the finally block below can read it even when
            // getConnection throws.
            conn = null;
        } catch (Exception e) {
            throw new TelbeTixException(e);
        }

        try {
            conn = getConnection();
            response = telbetixUpdater.check(conn, fun, form, matrix);

            TelbetixUpdater.updateFieldValue(response, form);
        } catch (ConversionException ce) {
            LOGGER.log(Level.SEVERE, ce.getMessage());
        } finally {
            if (null != conn) {
                conn.close();
            }
        }

        // In that case the data is replaced by an empty table, the input rows are cleared and the
        // form's messages are forwarded; otherwise the rows are decoded again.
        if (null == form.getInputFieldByName(inputField.getName())) { // lo stato è DELETE!
            matrix.setData(new UITelbetixTable(new TelbetixTableImpl()));
            matrix.getInputRows().clear();
            sendMessages(matrix, form.getMessages());
        } else {
            decodeFields(matrix);
        }
        // The view update event fires on both branches before the response is returned.
        getViewUpdateEvent().fire(matrix);
        return response;
    }

}
