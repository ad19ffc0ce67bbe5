/*
 * Maps key strings to FUN strings from a properties file named fun.properties, which is read once
 * from this class's package when the class is initialized. The table is static, so every instance
 * shares it, and getFUN is a plain lookup. The public String constants are the keys callers pass
 * to getFUN. If the file is missing, the table stays empty and every lookup returns null.
 */
package com.telbetix.webup.model.dao.impl.telbetix.conf;

import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebUpFUNProvider implements FUNProvider, Serializable {
	
    private static final long serialVersionUID = 1L;

    static {
    	// This runs once at class initialization. An IOException from loading or closing is only
    	// logged, so the class still initializes and lookups use whatever the table holds.
    	try {
			readConfiguration();
		} catch (IOException ex) {
			Logger.getLogger(WebUpFUNProvider.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
	
    /**
     * This field is declared after the static block and has no initializer, so later
     * initialization does not overwrite the table that readConfiguration set. Adding an
     * initializer such as null would wipe the loaded values.
     */
    private static Properties properties;
    /**
     * This is a compile-time constant, so the earlier static block can already use it. Because the
     * name is relative, it resolves against this class's package.
     */
    private static final String FUN_FILE_NAME = "fun.properties";
    
    private static void readConfiguration() throws IOException{
		InputStream inputStream = WebUpFUNProvider.class.getResourceAsStream(FUN_FILE_NAME);
		try {
			// The table is created before loading, so it is non-null even when the stream is
			// absent. If load fails partway, it keeps the entries read so far.
			properties = new Properties();
			if (inputStream != null) {
				properties.load(inputStream);
			}
		} finally {
			// Closing in finally releases the stream on both paths. A close failure propagates to
			// the static block.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
    
    @Override
	public String getFUN(String type) {
		// This returns null for any key absent from the file.
		return properties.getProperty(type);
	}
    
    /**
     * These are the keys for getFUN. Each value must match a property name in fun.properties
     * exactly.
     */
    public static final String TELBETIX_OAV = "telbetix_oav";
    public static final String LAYOUT_HANDLER = "layout_handler";
    public static final String SERVICE_FUNCTIONS = "service_functions";
    public static final String SCHEDA = "scheda";
    public static final String MULTIPLE_DEC = "multiple_dec";
    public static final String OBJECT = "object";
    public static final String UI_EXT_BUTTONS = "ui_ext_buttons";
    public static final String DEFAULT_SWIPE = "default_swipe"; 
    public static final String SWIPE = "swipe";
    public static final String MENU_LOA12 = "menu_loa12";
    public static final String MENU_FIXED = "menu_fixed";
    public static final String APP_MODULES = "app_modules";
    public static final String CLOSE_EMULATOR = "close_emulator";
    public static final String KILL_EMULATOR = "kill_emulator";
    public static final String EXTRA_COLUMN = "extra_column";
    public static final String EXTRA_COLUMN_MENU = "extra_column_menu";
    public static final String GET_NOTIFICATION = "get_notification";
    public static final String CONF_INP_1 = "conf_inp_1";
    public static final String CONF_INP_2 = "conf_inp_2";
    public static final String COMBO_OBJ_LIST_JASER = "combo_obj_list_jaser";
    public static final String COMBO_OBJ_LIST_LOA10 = "combo_obj_list_loa10";
    public static final String AUTOC_DYN_SEARCH = "autoc_dyn_search";
    public static final String COMBO_DYN_SEARCH = "combo_dyn_search";
    public static final String COMBO_DYN_VER = "combo_dyn_ver";
    public static final String INPUTTEXT_OBJ_LIST_SEA = "inputtext_obj_list_sea";
    public static final String OBJECT_DESCRIPTION = "object_description";
    public static final String OBJECTS_SEARCH = "objects_search";
	public static final String SRC_OBJECTS_SEARCH = "src_objects_search";
	/**
	 * These two keys are camelCase, unlike the snake_case keys around them, and property lookup is
	 * case-sensitive.
	 */
	public static final String DEBUG_CONNECTION_METADATA ="debugConnectionMetadata";
	public static final String LOGIN_FUN = "loginFun"; 
	public static final String USER_CONFIGURATION = "user_configuration";
	public static final String INPUT_PANEL = "input_panel";
	public static final String POPUP_INIT_FUN = "popup_init_fun";
	public static final String TELBETIX_PROVIDER_VARIABLES = "telbetix_provider_variables";
	public static final String LAYOUT_DEFAULT_VALUES = "layout_default_values";
	public static final String PROTOTYPE_XML = "prototype_xml";
	public static final String PROTOTYPE_SCP = "prototype_scp";
	public static final String IMG_DEST = "img_dest";
	public static final String COPY_FILE_J1 = "copy_file_j1";
	public static final String COPY_FILE_J9 = "copy_file_j9";
	public static final String CLEAR_CACHE = "clear_cache";
	public static final String SCRIPT_TO_HTML = "script_to_html";
	public static final String STYLES_LOAD = "styles_load";
	public static final String FILTER_TAGS = "filter_tags";
	public static final String FILTER_TAGS_COMBO = "filter_tags_combo";
	public static final String FILTER_TAG_REMOVE = "filter_tag_remove";
	public static final String FILTER_TAG_ADD = "filter_tag_add";
	public static final String FILTER_TAG_UPD =  "filter_tag_upd";
	public static final String SPL_SEARCH = "spl_search";
	public static final String SPL_MEM = "spl_mem";
	public static final String SPL_INI = "spl_ini";
	public static final String EXB_PDF = "exb_pdf";
	public static final String PING_FUN = "ping_fun";
	public static final String NEW_OBJECT = "new_object";
	public static final String OPN_COPY = "opn_copy";
	public static final String SETUP_SEND = "setup_send";
	public static final String SETUP_SAVE = "setup_save";
	public static final String SETUP_DEL = "setup_del";
	public static final String ADD_TO_FAV = "add_to_fav";
	public static final String REMOVE_FAV = "remove_fav";
	public static final String LIST_FAV = "list_fav";
	
}
