package com.obmebex.gdx.event.object;

/** Posted when downloaded content has been installed. */
public class DLCInstallEvent {

    private final String unitId;

    public DLCInstallEvent() {
        this(null);
    }

    public DLCInstallEvent(String unitId) {
        this.unitId = unitId;
    }

    /** The unit whose content was installed, or null. */
    public String getUnitId() {
        return unitId;
    }
}
