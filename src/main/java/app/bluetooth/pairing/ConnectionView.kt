/*
 * Having a single method lets a lambda serve as the view.
 */
package app.bluetooth.pairing

/** Where a [BluetoothConnectionManager] reports messages to the user. */
fun interface ConnectionView {
    fun toast(error: String)
}
