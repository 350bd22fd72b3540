/*
 * As a data class it compares and hashes by both name and type.
 */
package app.bluetooth.model

data class DeviceTypeItem(val name: String, val type: String)
