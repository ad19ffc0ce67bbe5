/*
 * Builds the layout trees that Box, Matrix, Label and OutputPanel components render. For each
 * component it picks an inline definition, a named layout, or a default built in code. Inline
 * definitions are assignment strings that getLayoutXml turns into nested Sez/Fld XML, which
 * FileToLayouts then parses. Named layouts come from XML resources under /layouts/ or from a FUN
 * call run over a connection from the injected factory. Defaults are built from the component's
 * visible columns or fields. Loaded BoxObject trees go through adjustLayouts, while the generated
 * Box default only gets its leaf types initialised.
 */
package com.telbetix.util;

import com.telbetix.annotation.ExternalResources;
import com.telbetix.annotation.RootConfigPath;
import com.telbetix.data.TelbeTixConnectionFactory;
import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.AssignmentList;
import com.telbetix.interpreter.assignments.VariableAssignment;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.LayoutContainer;
import it.zenviro.comp.box.Box;
import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.comp.label.Label;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.comp.out.OutputPanel;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.box.BoxObjectTransformer;
import it.zenviro.transformer.layout.FUNToLayouts;
import it.zenviro.transformer.layout.FileToLayouts;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;
import it.zenviro.transformer.smeupobj.input.InputFieldGroupFormTransformer;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.xml.stream.FactoryConfigurationError;

/**
 * Layout provider
 *
 */
public class LayoutProvider {

    /**
     * Fallback standard layout that getLayout uses when the requested name has no resource.
     */
    private static final String DEFAULT_LAYOUT = "PS01";

	/**
	 * Classpath folder of standard layouts; getStandardLayout appends the name and ".xml", so
	 * "PS01" becomes "/layouts/PS01.xml".
	 */
	private static final String STANDARD_LAYOUT_LOCATION = "/layouts/";
	
	/**
	 * Setup attribute names that are checked and resolved for a named layout and for an inline
	 * layout.
	 */
	private static final String LAYOUT = "Layout";
	private static final String LAYOUT_INLINE = "LayoutInline";

	private static final Logger LOGGER = Logger.getLogger(LayoutProvider.class.getName());

	/**
	 * Injected external resources; this class only exposes them through package-private accessors.
	 */
	@Inject
    @ExternalResources
    private Instance<Map<String,String>> externalResourcesInstance;

	@Inject
	private TelbeTixConnectionFactory connectionFactory;
	
	/**
	 * Supplies the FUN template for LAYOUT_HANDLER; the layout name is substituted into it with
	 * MessageFormat.
	 */
	@Inject
	private FUNProvider fp;
		
	@Inject
    @RootConfigPath
    private Instance<String> rootConfigPathInstance;


	public LayoutProvider() {
	}
    
    /**
     * Turns an inline layout into a complete layout XML document, or returns "" for null input.
     */
    public String getLayoutXml(String explictLayout) {
		String l = "";
		String xmlSezBeg = "<Sez {0} {1} {2} {3} {4} {5}>";//Nam Pos Dim Sty Style Top/Left
		String xmlSezEnd = "</Sez>";
		String xmlFld = "<Fld {0} {1} />";//Nam Cmp
		if(null!=explictLayout) {
	
			String lastSez = "";
			// Each variable name is a section path with one character per nesting level; its value
			// is another assignment list holding that section's attributes.
			AssignmentList st = AssigmentExecutor.compile(explictLayout);
			for(VariableAssignment va: st.getAssignments()) {
				
				final String sez = va.getVariableName().getValue();
				int j = 0;
				// j is the prefix shared with the previous path, capped at sez.length()-1 so the
				// last character always opens a new section. For example, "A" followed by "A"
				// gives j=0, which closes the first "A" and makes the two siblings.
				for (j = 0;  j < lastSez.length() && j < sez.length() - 1 && sez.charAt(j) == lastSez.charAt(j); j++) {
				}
				// After each entry exactly lastSez.length() sections are open, so closing the
				// extra levels leaves j open. For example, "A1" followed by "B" gives j=0 and two
				// closes.
				for(int k=0;k < lastSez.length() - j;k++) {
					l = l + xmlSezEnd;
				}
				// The shared prefix stays open, and the opening loop below continues from it.
				String sezAdd = "";
				if(j>0) {
					sezAdd = sez.substring(0,j);
				}
				// Opens any missing intermediate level with automatic size. "AB1" as the first
				// entry opens SA and SAB here, then SAB1 below, so three sections are open,
				// matching its length.
				while(sez.length() - sezAdd.length() > 1) {
					sezAdd = sezAdd + sez.charAt(sezAdd.length());
					l = l + MessageFormat.format(xmlSezBeg,"Nam=\"S" + sezAdd + "\"","Pos=\"" + sezAdd + "\"","Dim=\"Auto\"","","","");

				}
				String pos = "Pos=\"" + sez + "\"";
				String nam = "Nam=\"S" + sez + "\"";
				
				// Attribute names looked up below are DIM, STY, STYLE, FLD and CMP; missing or
				// blank values leave the attribute out.
				final AssignmentList stSez = AssigmentExecutor.compile(va.getVariableValue().getValue());
				VariableAssignment attr = stSez.getAssignment("DIM");
				String dim = "Dim=\"Auto\"";//Default
				String site = "";
				// A non-blank DIM sets both Dim and a placement attribute with the same value: Top
				// when the path ends in a digit (e.g. "A1"), Left otherwise (e.g. "AB"). A blank
				// DIM keeps Dim="Auto" and no placement.
				if(attr != null && attr.getVariableValue().getValue() != null && !attr.getVariableValue().getValue().trim().isEmpty()) {
					dim = "Dim=\"" + attr.getVariableValue().getValue() + "\"";
					//Aggiungo TOP se la sezione termina con una cifra, altrimenti LEFT
					if(Character.isDigit(sez.charAt(sez.length()-1))) {
						site = "Top=\"" + attr.getVariableValue().getValue() + "\"";
					} else {
						site = "Left=\"" + attr.getVariableValue().getValue() + "\"";
					}
				}
				String sty = "";
				attr = stSez.getAssignment("STY");
				if(attr != null && attr.getVariableValue().getValue() != null && !attr.getVariableValue().getValue().trim().isEmpty()) {
					sty = "Sty=\"" + attr.getVariableValue().getValue() + "\"";
				}
				String style = "";
				attr = stSez.getAssignment("STYLE");
				if(attr != null && attr.getVariableValue().getValue() != null && !attr.getVariableValue().getValue().trim().isEmpty()) {
					style = "Style=\"" + attr.getVariableValue().getValue() + "\"";
				}
				// Unused placeholders are filled with empty strings, so the tag may contain extra
				// spaces but no empty attributes.
				l = l + MessageFormat.format(xmlSezBeg,nam,pos,dim,sty,style,site);
				String namFld = "";
				attr = stSez.getAssignment("FLD");
				if(attr != null && attr.getVariableValue().getValue() != null && !attr.getVariableValue().getValue().trim().isEmpty()) {
					namFld = "Nam=\"" + attr.getVariableValue().getValue() + "\"";
				}
				String cmpFld = "";
				attr = stSez.getAssignment("CMP");
				if(attr != null && attr.getVariableValue().getValue() != null && !attr.getVariableValue().getValue().trim().isEmpty()) {
					cmpFld = "Cmp=\"" + attr.getVariableValue().getValue() + "\"";
				}	
				// A Fld element is written only when FLD or CMP is present; otherwise the section
				// holds only child sections.
				if(!("".equals(namFld) && "".equals(cmpFld))) {
					l = l + MessageFormat.format(xmlFld,namFld,cmpFld);
				}
				lastSez = sez;
			}
			// Closes every level still open, one per character of the last path.
			for(int i = 0;i<lastSez.length();i++) {
				l = l + xmlSezEnd;
			}
			// Wraps the sections in the document root; its declared UTF-8 encoding matches the
			// bytes getLayoutFromString produces.
			l = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><UiTelbetix Testo=\"  - \"><Service Titolo1=\"\" Titolo2=\"\" Funzione=\"\" Servizio=\"\" TSep=\".\" DSep=\",\" /><Layout Lib=\"NONE\" Scheda=\"USERDEFINED\">" + l + "</Layout></UiTelbetix>";
		}
		return l;
    }
    
    
	/** Costruisce un layout default adattato ai dati.
	 * @param comp
	 */
	private static void createDefaultLayout(Box comp) {
		// The tree is grandfather → horizontal father → son (labels) and daugther (values), so the
		// two columns sit side by side.
		List<NodeLayout<LinkedList<BoxObject>>> layouts = new LinkedList<NodeLayout<LinkedList<BoxObject>>>();

		final TelbetixTable data = comp.getData();
		
		NodeLayout<LinkedList<BoxObject>> grandfather = new NodeLayout<LinkedList<BoxObject>>();
		NodeLayout<LinkedList<BoxObject>> father = new NodeLayout<LinkedList<BoxObject>>();
		father.setHorizontal(true);
		NodeLayout<LinkedList<BoxObject>> son = new NodeLayout<LinkedList<BoxObject>>();

		son.setContent(new LinkedList<BoxObject>());
		NodeLayout<LinkedList<BoxObject>> daugther = new NodeLayout<LinkedList<BoxObject>>();
		daugther.setContent(new LinkedList<BoxObject>());
		father.getChildren().add(son);
		father.getChildren().add(daugther);
		

		
		if (data != null) {

			// Each visible column adds one row to son and one to daugther in the same order, so
			// the i-th label lines up with the i-th value. With null data both stay empty, but the
			// tree is still set on the box.
			data.getVisibleColumns().forEach(column -> {
				BoxObject label = new BoxObject(data);
				label.setColumnName(column.getCode());
				// The label and value objects use the same column code and differ only in this
				// flag.
				label.setColumnText(true);
				BoxObject value = new BoxObject(data);
				value.setColumnName(column.getCode());
				
				NodeLayout<LinkedList<BoxObject>> nl_label = new NodeLayout<LinkedList<BoxObject>>();
				nl_label.setContent(new LinkedList<BoxObject>());
				nl_label.getContent().add(label);
				nl_label.getAttributes().put("Sty", "H");	//Il recordlabel non viene indentato

				NodeLayout<LinkedList<BoxObject>> nl_value = new NodeLayout<LinkedList<BoxObject>>();
				nl_value.setContent(new LinkedList<BoxObject>());
				nl_value.getContent().add(value);

				son.getChildren().add(nl_label);
				daugther.getChildren().add(nl_value);
			});

		}
		grandfather.getChildren().add(father);
		layouts.add(grandfather);
		// This tree skips FileToLayouts.fillLayout; only leaf types are initialised.
		layouts.forEach(l->initBoxObjects(l));
		comp.setLayouts(layouts);
		
	}
	
	/** Costruisce un layout default adattato ai dati.
	 * @param comp
	 */
	private static void createDefaultLayout(OutputPanel comp) {
		
		// Default panel layout: one root whose single child groups every visible input field of
		// the form.
		List<NodeLayout<InputFieldGroup>> layouts = new LinkedList<NodeLayout<InputFieldGroup>>();
		NodeLayout<InputFieldGroup> mainCont = new NodeLayout<InputFieldGroup>();
		TelbetixForm form = comp.getForm();
		if(form != null) {
				
				InputFieldGroup value = new InputFieldGroup();
				form.getVisibleInputFields().forEach(f->value.getFields().add(f));
				NodeLayout<InputFieldGroup> nl_value = new NodeLayout<InputFieldGroup>();
				nl_value.setContent(value);
				// A non-numeric cols value prints a stack trace and leaves the column count unset;
				// the layout is still built.
				if(comp.hasCols()) {
					try {
						nl_value.setColumns(Integer.parseInt(comp.getCols()));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
				}
				mainCont.getChildren().add(nl_value);
				layouts.add(mainCont);
			comp.getForm().setLayouts(layouts);
		}
	}
    
	/**
	 * Package-private accessor; the matching setter is further down.
	 */
	Instance<Map<String,String>> getExternalResourcesInstance() {
		return externalResourcesInstance;
	}


    /**Restituisce il layout standard specificato. Utilizza la libreria con nome @param.
     * Se non è presente utilizza la libreria di default.
     * @param name
     * @return
     */
	public List<NodeLayout<LinkedList<BoxObject>>> getLayout(String name, Matrix matrix) {
		// Priority is an inline layout from the matrix setup, then the named standard layout, then
		// DEFAULT_LAYOUT.
		List<NodeLayout<LinkedList<BoxObject>>> layout;
    	// If the inline layout fails to parse it is null; adjustLayouts ignores null and control
    	// falls through to the named lookup.
    	if(matrix.getSetup() != null && matrix.getSetup().existsAttribute(SetupKey.EXB, LAYOUT_INLINE)) {
    		layout = loadLayoutExplict(matrix.getData(),matrix.getResolvedAttributeValue(ComponentType.MAT, LAYOUT_INLINE));
    		adjustLayouts(layout, matrix.getData());
    		if(null != layout)return layout;
    	}		
		// Only the text before the first "|" is used, so "PS02|X" looks up "PS02". A null name
		// goes straight to the default.
		final String formattedName = name != null?name.split("\\|")[0]:null;
    	layout = getStandardLayout(formattedName, matrix);
    	if(layout == null) {
    		// This can still be null if the default resource is missing; null is then returned.
    		layout = getStandardLayout(DEFAULT_LAYOUT, matrix);
    	}	
    	adjustLayouts(layout, matrix.getData());
    	return layout;
    }
    
    /**Carica il layout del box: inline, con nome o di default
     * @param box
     * @param setup
     */
    public void loadBoxLayout(Box box, Setup setup) {
    	// Priority is inline, then named (only when the box has data), otherwise the generated
    	// default.
    	if(setup!=null && setup.existsAttribute(SetupKey.BOX, LAYOUT_INLINE)) {
    		loadLayoutExplict(box,setup);
    	} else if (setup!=null && setup.existsAttribute(SetupKey.BOX, LAYOUT) &&  box.getData() != null) {
    		String layoutName = box.getResolvedAttributeValue(ComponentType.BOX, LAYOUT);
			List<NodeLayout<LinkedList<BoxObject>>> l = loadLayout(layoutName,box);
			adjustLayouts(l, box.getData());
			// Null is stored first and then replaced by the default, so this branch never leaves
			// the box without layouts.
			box.setLayouts(l);
			if (null == l) {
				createDefaultLayout(box);
			}
    	} else {
			createDefaultLayout(box);
    	} 
    }
    
    /**Carica il layout con nome layoutName
     * @param layoutName
     * @param comp
     * @return
     */
    private List<NodeLayout<LinkedList<BoxObject>>> loadLayout(String layoutName, LayoutContainer comp) {
    	// Returns null when the FUN cannot be converted or the XML factory is misconfigured; both
    	// are logged.
    	Connection conn = null;
    	List<NodeLayout<LinkedList<BoxObject>>> l = null;
    	try {
        	// The layout name fills the template's placeholder, producing the FUN executed by
        	// FUNToLayouts.
        	String fun = MessageFormat.format(getFp().getFUN(WebUpFUNProvider.LAYOUT_HANDLER),layoutName);
        	conn = getConnectionFactory().getConnection();
        	try {
        		FUNToLayouts<LinkedList<BoxObject>> fl = new FUNToLayouts<LinkedList<BoxObject>>();
        		fl.setConnection(conn);
        		fl.setContentTransformer(new BoxObjectTransformer(comp.getData()));
        		l = fl.transform(fun);
        		// Keeps the transformer's debug output on the component for diagnostics.
        		comp.setLayoutDebug(fl.getDebugInfo());
        	} catch (FactoryConfigurationError ex) {
        		LOGGER.severe(ex.getMessage());
        	}    
    	} catch (ConversionException ce) {
	   		LOGGER.log(Level.SEVERE, ce.getMessage());
    	} finally {
    		if(null!=conn) {
    			conn.close();
    		}
    	}	
    	return l;
    }
    
    /**Carica il layout sulla label
     * @param label
     */
    public void loadLabelLayout(Label label) {
    	// Inline takes priority over named; with neither, the label's layouts stay as they are.
    	if(label.hasLayoutInline()) {
    		final List<NodeLayout<LinkedList<BoxObject>>> layouts = loadLayoutExplict(label.getData(),label.getLayoutInline());
    		label.setLayouts(layouts);
    		adjustLayouts(layouts, label.getData());
    	} else if(label.hasLayout()){
    		label.setLayouts(loadLayout(label.getLayout(), label));
    		adjustLayouts(label.getLayouts(), label.getData());
    	} 
    }
    
    public void loadOutputPanelLayout(OutputPanel op) {
    	// Without a form there is nothing to lay out, so not even a default is created.
    	if(op.getForm() == null) return;
    	if(op.hasLayout()) {
        	Connection conn = null;
        	try {
	        	// Same FUN template as the BoxObject path, but the content transformer builds
	        	// InputFieldGroups from the panel's form.
	        	String fun = MessageFormat.format(getFp().getFUN(WebUpFUNProvider.LAYOUT_HANDLER),op.getLayoutName());
	        	conn = getConnectionFactory().getConnection();
	        	try {
	        		FUNToLayouts<InputFieldGroup> funToLayouts = new FUNToLayouts<InputFieldGroup>();
	        		funToLayouts.setConnection(conn);
	        		funToLayouts.setContentTransformer(new InputFieldGroupFormTransformer(op.getForm()));
    				op.addExtendedDebug("******LAYOUT CALLED :" + op.getLayoutName());
	        		op.getForm().setLayouts(funToLayouts.transform(fun));
    				op.addExtendedDebug("******XML From Layout :" + funToLayouts.getDebugInfo());
    				op.setLayoutDebug(funToLayouts.getDebugInfo());
	        	} catch (FactoryConfigurationError ex) {
	        		LOGGER.severe(ex.getMessage());
	        	}
        	} catch (ConversionException ce) {
		   		LOGGER.log(Level.SEVERE, ce.getMessage());
        	} finally {
        		if(null!=conn) {
        			conn.close();
        		}
        	}
    	} else {
    		// With no named layout, the panel gets the default built from its visible fields.
    		createDefaultLayout(op);
    	}	
    }
			
	Instance<String> getRootConfigPathInstance() {
		return rootConfigPathInstance;
	}

	/**
	 * Returns null when the name is null, the resource is missing, or any Throwable occurs, which
	 * lets getLayout fall back. The stream is closed by try-with-resources.
	 */
	private List<NodeLayout<LinkedList<BoxObject>>> getStandardLayout(String name, Matrix matrix) {
		if (name != null) {
			try (final InputStream is = getClass().getResourceAsStream(STANDARD_LAYOUT_LOCATION + name + ".xml");) {
				if (null != is) {
					return FileToLayouts.transform(is, matrix.getData(), new BoxObjectTransformer(matrix.getData()));
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	void setExternalResourcesInstance(Instance<Map<String, String>> externalResourcesInstance) {
		this.externalResourcesInstance = externalResourcesInstance;
	}

	void setRootConfigPathInstance(Instance<String> rootConfigPathInstance) {
		this.rootConfigPathInstance = rootConfigPathInstance;
	}
	
    /**
     * A blank resolved inline value puts an empty list on the box rather than a default. A parse
     * failure (null) leaves the box's layouts unchanged.
     */
    public void loadLayoutExplict(Box box, Setup setup) {
    	if(setup!=null && setup.existsAttribute(SetupKey.BOX, LAYOUT_INLINE)) {					
			final String layoutInline = box.getResolvedAttributeValue(ComponentType.BOX, LAYOUT_INLINE);
			List<NodeLayout<LinkedList<BoxObject>>> layout = new ArrayList<NodeLayout<LinkedList<BoxObject>>>();
			if(layoutInline != null && !layoutInline.isEmpty()) {
			layout = loadLayoutExplict(box.getData(), layoutInline);
			}
			if (null != layout) {
				adjustLayouts(layout, box.getData());
				box.setLayouts(layout);
			}
    	}				    	
    }
    
	 /**Costruisce il layout a partire dal layout esplicito
	 * @param table
	 * @param explictLayout layout esplicito
	 * @return layout costruito, null in caso di errore
	 */
	public List<NodeLayout<LinkedList<BoxObject>>> loadLayoutExplict(TelbetixTable table, String explictLayout) {
    	// Returns null on a parse error and logs it; callers test for null to choose a fallback.
    	List<NodeLayout<LinkedList<BoxObject>>> layout = null;
		String l = getLayoutXml(explictLayout);
		  
		try {
			layout = getLayoutFromString(l,table);
		}catch(Exception ce){
			LOGGER.log(Level.SEVERE, ce.getMessage());
		}
		return(layout);
	}

	/**
	 * Encodes the text as UTF-8, matching the document header. Any Throwable is printed and null
	 * is returned.
	 */
	private List<NodeLayout<LinkedList<BoxObject>>> getLayoutFromString(String lay,TelbetixTable table) {
		try {
				InputStream is = new ByteArrayInputStream(lay.getBytes(StandardCharsets.UTF_8));
				if (null != is) {
					return FileToLayouts.transform(is, table, new BoxObjectTransformer(table));
				}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Does nothing if the table or the list is null. Otherwise each tree is filled against the
	 * table before its leaf objects' types are initialised.
	 */
	private static void adjustLayouts(List<NodeLayout<LinkedList<BoxObject>>> layouts, TelbetixTable table) {
		if (table != null && layouts != null) {
			layouts.forEach(layout -> {
				FileToLayouts.fillLayout(layout, table);
				initBoxObjects(layout);
			});
		}
	}
	
	/**
	 * Only leaf nodes hold BoxObjects; leaves with null content are skipped.
	 */
	private static void initBoxObjects(NodeLayout<LinkedList<BoxObject>> layout) {
		layout.getLeaves().stream().map(node -> node.getContent()).filter(content -> content != null).
		forEach(boxObjectList -> boxObjectList.forEach(boxObject -> boxObject.initType()));
	}

	/**
	 * Private accessors for the injected connection factory and FUN provider.
	 */
	private TelbeTixConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	private void setConnectionFactory(TelbeTixConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	private FUNProvider getFp() {
		return fp;
	}

	private void setFp(FUNProvider fp) {
		this.fp = fp;
	}
	
    /**
     * No connection is set: the given XML is transformed directly, with the panel's form feeding
     * the field groups. The result is returned without being stored on the panel.
     */
    public List<NodeLayout<InputFieldGroup>> loadLayoutFromXml(InputPanel inp, String xml) {
		FUNToLayouts<InputFieldGroup> funToLayouts = new FUNToLayouts<>();
		funToLayouts.setContentTransformer(new InputFieldGroupFormTransformer(inp.getTelbetixForm()));
    	return funToLayouts.transformFromXml(xml);
    }
	
}
