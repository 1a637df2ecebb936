/* Stand-in for the Baidu LocationClientOption: keeps the options it is given (the stand-in's fix ignores them). */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private String addrType;
	private boolean needAddress;
	private boolean openGps;
	private boolean locationNotify;
	private boolean needLocationDescribe;
	private boolean needLocationPoiList;
	private boolean ignoreKillProcess;
	private boolean ignoreCacheException;
	private boolean enableSimulateGps;
	private boolean cacheDisabled;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		needLocationPoiList = need;
	}

	public void setIgnoreKillProcess(boolean ignore) {
		ignoreKillProcess = ignore;
	}

	public void SetIgnoreCacheException(boolean ignore) {
		ignoreCacheException = ignore;
	}

	public void setEnableSimulateGps(boolean enable) {
		enableSimulateGps = enable;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}
}
