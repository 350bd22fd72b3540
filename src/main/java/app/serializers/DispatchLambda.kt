/*
 * Serves one callback interface with many unrelated bodies: serial descriptor building, descriptor
 * element formatting, Bluetooth screen updates and navigation, JSON tree capture, type projection
 * and indent rendering, and database setup. Each instance is fixed to one kind when it is
 * constructed. invoke then casts both its input and the captured receiver to the types that branch
 * needs, so a kind paired with the wrong receiver or argument fails with ClassCastException.
 * Branches run only for a side effect return Unit, and the others return the String or object they
 * compute.
 */
package app.serializers

import app.bluetooth.pairing.BluetoothUtils
import app.config.AppPreferences
import app.descriptors.DescriptorFactory
import app.functions.ResultCallback
import app.functions.ValueProvider
import app.json.JsonElement
import app.json.tree.TreeEncoder
import app.kinds.ElementDescriptor
import app.kinds.GeneratedSerialDescriptor
import app.kinds.SerialDescriptorBuilder
import app.kinds.SimpleKind
import app.persistence.DatabaseConfiguration
import app.persistence.DatabaseOpener
import app.plugin.PluginSerialDescriptor
import app.plugin.StringDescriptor
import app.plugin.TripleSerializer
import app.sqlite.SqliteDatabase
import app.storage.ConnectionHolder
import android.content.Intent
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.manualDevices.FindManualDevicesActivity
import com.quaretix.pairdevice.ui.manualDevices.ManualCatListActivity
import com.quaretix.pairdevice.ui.paringDevice.ParingDevicesActivity
import com.quaretix.pairdevice.ui.splash.SplashActivity
import com.quaretix.pairdevice.ui.widgets.AddWidgetActivity
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

// Shared body for several one-argument lambdas; kind selects the body, receiver is its captured value.
class DispatchLambda(
    val receiver: Any,
    val kind: Int
) : ResultCallback {

    /**
     * Every branch trusts that the caller passes the argument type its kind expects; nothing
     * checks it before the cast.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Only clears the builder's annotations; kind 5 has the same body.
            0 -> {
                val builder = input as SerialDescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }
            1 -> {
                val builder = input as SerialDescriptorBuilder
                // Builds a two-element layout of a string "type" followed by a contextual "value".
                // The value's name embeds the base class's simple name, so a base class Shape
                // gives kotlinx.serialization.Polymorphic<Shape>.
                SerialDescriptorBuilder.addElement(builder, "type", StringDescriptor.instance)
                val valueDescriptor = DescriptorFactory.create("kotlinx.serialization.Polymorphic<" + (receiver as PolymorphicSerializer).baseClass.simpleName + ">", SimpleKind.CONTEXTUAL, arrayOf<ElementDescriptor>())
                SerialDescriptorBuilder.addElement(builder, "value", valueDescriptor)
                builder.annotations = emptyList()
                Unit
            }
            2 -> {
                val i = input as Int
                val element = receiver as GeneratedSerialDescriptor
                // Formats element i as "name: descriptor name", e.g. an element "id" described as
                // kotlin.Int gives "id: kotlin.Int"; an index outside the element lists throws.
                element.elementNames[i] + ": ${element.elementDescriptors[i].name}"
            }

            3 -> {
                val isBluetoothEnabled = input as Boolean
                val activity = receiver as MainActivity
                // The status label, icon and optional status text are refreshed on every call,
                // whether Bluetooth is on or off.
                activity.binding.bluetoothStatusText.text = if (isBluetoothEnabled) "Bluetooth is Enabled" else "Tap To Enable!"
                activity.binding.bluetoothIcon.setImageResource(R.drawable.gifter)
                activity.statusText?.text = "Bluetooth is\n ${if (isBluetoothEnabled) "Enabled" else "Disabled"}"

                if (isBluetoothEnabled) {
                    // Navigation happens only once Bluetooth is enabled; a pendingAction matching
                    // none of the four keys, including null, opens nothing.
                    when (activity.pendingAction) {
                        "paringDevButton" -> {
                            // A missing preference or a null preferences object both count as
                            // true, so the ad is shown by default.
                            val isAdEnabled = AppPreferences.preferences?.getBoolean("pairDeviceBtnInterAd", true) ?: true
                            activity.showAdThenOpen(ParingDevicesActivity::class.java, isAdEnabled)
                        }
                        "manualDevicesButton" -> activity.showAdThenOpen(ManualCatListActivity::class.java, false)
                        "findDevice" -> activity.handleFindDevice()
                        "widgetsButton" -> {
                            val isAdEnabled = AppPreferences.preferences?.getBoolean("widgetBtnInterAd", true) ?: true
                            activity.showAdThenOpen(AddWidgetActivity::class.java, isAdEnabled)
                        }
                    }
                }
                Unit
            }
            4 -> {
                val i = input as Int
                val activity = receiver as ManualCatListActivity
                // The clicked index selects the device type whose type value is sent to the next
                // screen as the "selectedType" extra.
                val intent = Intent(activity, FindManualDevicesActivity::class.java).putExtra("selectedType", BluetoothUtils.deviceTypes[i].type)
                activity.startActivity(intent)
                Unit
            }
            5 -> {
                val builder = input as SerialDescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }
            6 -> {
                val i = input as Int
                val element = receiver as PluginSerialDescriptor
                // Produces the same "name: descriptor name" text as kind 2, but reads the
                // descriptor through getElementDescriptor instead of a list.
                element.names[i] + ": ${element.getElementDescriptor(i).name}"
            }
            7 -> {
                val builder = input as SerialDescriptorBuilder
                val triple = receiver as TripleSerializer
                // Element order is fixed as first, second, third, which matches the order of the
                // triple's components.
                SerialDescriptorBuilder.addElement(builder, "first", triple.firstSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "second", triple.secondSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "third", triple.thirdSerializer.descriptor)
                Unit
            }
            8 -> {
                val node = input as JsonElement
                val encoder = receiver as TreeEncoder
                // Stores the node under the most recently pushed tag.
                encoder.putElement(node, encoder.tags.last() as String)
                Unit
            }

            9 -> {
                // Writes the node into the shared reference so that code holding the same Ref can
                // read it after the callback returns.
                val node = input as JsonElement
                @Suppress("UNCHECKED_CAST")
                (receiver as Ref.ObjectRef<JsonElement>).element = node
                Unit
            }
            // Ignores its input and only advances the splash screen.
            10 -> {
                (receiver as SplashActivity).navigateNext()
                Unit
            }
            11 -> {
                val i = input as Int
                val activity = receiver as AddWidgetActivity
                // The index picks the selected device from the manager's current list, so it must
                // be in range for that list.
                activity.selectedDevice = activity.bluetoothDeviceManager.devices[i]
                Unit
            }
            // Comparing by identity prints a collection that contains itself as "(this
            // Collection)" and avoids recursing into its own toString.
            12 -> if (input === receiver) "(this Collection)" else input.toString()
            13 -> {
                val projection = input as KTypeProjection
                val variance = projection.variance
                // A star projection has no variance and prints as "*".
                if (variance == null) {
                    "*"
                } else {
                    val type = projection.type
                    // Rendered through toString: TypeReference's asString is private to the
                    // standard library.
                    val typeText = type.toString()
                    // The when covers every KVariance value, e.g. OUT with a String type gives
                    // "out " followed by the type's text.
                    when (variance) {
                        KVariance.INVARIANT -> typeText
                        KVariance.IN -> "in $typeText"
                        KVariance.OUT -> "out $typeText"
                    }
                }
            }
            14 -> {
                (receiver as ValueProvider).invoke()
            }
            15 -> {
                val line = input as String
                val indent = receiver as String
                // Blank lines are never prefixed. With a 4-space indent, an empty line becomes the
                // indent itself, a 6-space line stays as it is, and "x" becomes "    x".
                if (line.isBlank()) {
                    if (line.length < indent.length) indent else line
                } else {
                    indent + line
                }
            }
            16 -> {
                // Hands the opened database to the holder, replacing whatever it held before.
                val database = input as SqliteDatabase
                (receiver as ConnectionHolder).database = database
                Unit
            }
            else -> {
                // Any kind outside 0..16 falls here and treats the input as a database
                // configuration.
                val configuration = input as DatabaseConfiguration
                (receiver as DatabaseOpener).create(configuration)
            }
        }
    }
}
