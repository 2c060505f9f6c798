// Stand-in for the device vendor framework's Vibrator member semGetSupportedVibrationType (the kind of vibration motor,
// 1 for a DC motor). The stand-in device's vibrator is no DC motor. Called members only, as a function the call sites
// import.
package android.os

fun Vibrator.semGetSupportedVibrationType(): Int = 0
