/*
 * Builds the manual device category screen by inflating the layout by hand and looking up each
 * required child through ViewFinder. A ManualCatListBinding is assembled from the views it finds.
 * Only when all five lookups succeed does it set the content view, wire the header, fill the list
 * with BluetoothUtils.deviceTypes and attach a search watcher. Otherwise control falls through to
 * a NullPointerException naming the view that was not found.
 */
package com.quaretix.pairdevice.ui.manualDevices

import androidx.core.view.ViewCompat
import views.ViewFinder
import actions.ListAction
import actions.TextWatcherAction
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.pairing.BluetoothUtils
import androidx.activity.enableEdgeToEdge
import app.serializers.DispatchLambda
import com.quaretix.pairdevice.R
import app.config.AppPreferences
import androidx.appcompat.app.AppCompatActivity
import header.HeaderBinding
import app.equalizer.listeners.CallbackAdapter
import manuallist.ManualCatListBinding
import manualtypes.ManualTypeAdapter

class ManualCatListActivity : AppCompatActivity() {
    private lateinit var binding: ManualCatListBinding
    var typeAdapter: ManualTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A null parent with attachToRoot false returns the root unattached; setContentView
        // attaches it later.
        val view =
            layoutInflater.inflate(R.layout.activity_manual_cat_list_activty, null, false)
        // Every required view is looked up; a missing one is reported by its resource name
        var id = R.id.animationC
        // id is updated before every lookup, so when a lookup returns null it still names the view
        // that was being searched for.
        val content = ViewFinder.findChildViewById(R.id.animationC, view) as ConstraintLayout?
        if (content != null) {
            id = R.id.headingText
            val title = ViewFinder.findChildViewById(R.id.headingText, view) as TextView?
            if (title != null) {
                // The inflated root itself becomes both the binding's root and the activity's
                // content view.
                val constraintLayout = view as ConstraintLayout
                id = R.id.recyclerViewCat
                val recyclerView = ViewFinder.findChildViewById(R.id.recyclerViewCat, view) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.searchEditText
                    val etSearch = ViewFinder.findChildViewById(R.id.searchEditText, view) as EditText?
                    if (etSearch != null) {
                        id = R.id.toolbar
                        val toolbarView = ViewFinder.findChildViewById(R.id.toolbar, view) as View?
                        if (toolbarView != null) {
                            val header = HeaderBinding.bind(toolbarView)
                            // Only views confirmed non-null reach the binding, so later uses of
                            // binding.recyclerView, etSearch and toolbar do not need null checks.
                            binding = ManualCatListBinding(constraintLayout, recyclerView, etSearch, header)

                            // Must run before findViewById(R.id.main) below, because the
                            // activity's findViewById searches the content view set here.
                            setContentView(constraintLayout)


                            // Window insets listener for the main container
                            ViewCompat.setOnApplyWindowInsetsListener(
                                findViewById<View>(R.id.main),
                                CallbackAdapter(13)
                            )


                            BluetoothUtils.setStatusBarAppearance(this, R.color.white, true)
                            binding.toolbar.titleText.text = resources.getString(R.string.manual_devices)

                            binding.toolbar.backButton.setOnClickListener {
                                finish()
                            }

                            binding.toolbar.closeButton.setOnClickListener(ListAction(this, 1))
                            // A missing key or null preferences object counts as not premium,
                            // which shows the icon.
                            val userPremiumNow = AppPreferences.preferences?.getBoolean("is_user_premium", false) ?: false
                            binding.toolbar.premiumIconBtn.visibility = if (!userPremiumNow) View.VISIBLE else View.GONE
                            if (!userPremiumNow) {
                                binding.toolbar.premiumIconBtn.setOnClickListener(ListAction(this, 2))
                            }



                            binding.recyclerView.layoutManager = LinearLayoutManager(this)
                            // The adapter receives the full type list up front; the watcher added
                            // below is the only code here that reacts to typing.
                            typeAdapter = ManualTypeAdapter(
                                BluetoothUtils.deviceTypes,
                                DispatchLambda(this, 4)
                            )
                            binding.recyclerView.adapter = typeAdapter

                            binding.etSearch.addTextChangedListener(TextWatcherAction(this))
                            // Returning here skips the throw, so reaching the code below means one
                            // of the nested lookups failed.
                            return
                        }
                    }
                }
            }
        }
        // getResourceName gives "package:type/entry", so a missing search field yields a message
        // ending in ":id/searchEditText".
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)

    }


}
