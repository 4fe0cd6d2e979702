/*
 * Defines a single public string constant, a key named for the monitor job's scheduling status.
 */
package com.tordanor.easybatterysaver.util;

public class BatterySaverConstants {

    public static final String BATTERY_MONITOR_JOB_SCHEDULING_STATUS = "batteryMonitorJobSchedulingStatus";

}
