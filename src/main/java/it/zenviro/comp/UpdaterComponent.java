package it.zenviro.comp;

/**
 * An editable component that sends its changes to an update service.
 */
public interface UpdaterComponent {

	/**
	 * @return the id of the running update-service instance, null before the first call
	 */
	String getServiceInstanceId();

	void setServiceInstanceId(String serviceInstanceId);

	String getUpdSvc();

	String getUpdPar();

	String getUpdExt();

	/**
	 * @return the component group sent to the update service (INP, OUT, EXB)
	 */
	String getCgr();

	boolean hasUpdateService();
}
