/*
 * Drives the premium paywall screen under Robolectric. Each test builds InAppActivity with an
 * isFrom extra and lets the main looper run, so billing callbacks posted during setup land. It
 * then clicks views and checks texts, card stroke colours and what the activity started.
 * Preferences are reopened before every test. The billing stub's static product and purchase lists
 * are cleared after every test, so products one test adds never reach the next. With no product
 * added, every price reads as 0.0, and Continue cannot start a purchase.
 */
package com.quaretix.pairdevice

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.material.card.MaterialCardView
import com.quaretix.pairdevice.ui.main.MainActivity
import com.quaretix.pairdevice.ui.premium.InAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @Before
    fun setUp() = freshPreferences()

    @After
    fun tearDown() = BillingClient.reset()

    /**
     * from defaults to onboarding, the origin that the close test expects to lead to MainActivity.
     * setup() runs create, start and resume. idle(500) then runs main-looper tasks due within half
     * a second, such as the stub's posted connection and query answers.
     */
    private fun open(from: String? = "onboarding"): InAppActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), InAppActivity::class.java).putExtra("isFrom", from)
        return Robolectric.buildActivity(InAppActivity::class.java, intent).setup().get().also { idle(500) }
    }

    private fun InAppActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The stroke colour is how these tests tell which plan card is selected, since selection
     * changes no text on the card.
     */
    private fun InAppActivity.stroke(id: Int) = findViewById<MaterialCardView>(id).strokeColor

    @Test
    fun monthlyIsPreselectedAndEachCardSetsItsPriceLineAndLabel() {
        val paywall = open()
        val selected = paywall.getColor(R.color.selected_card_color)
        // Monthly is the plan selected on open, and its button reads Continue.
        assertEquals(selected, paywall.stroke(R.id.cardMonthly))
        assertEquals("Continue", paywall.text(R.id.continueButton))

        paywall.findViewById<View>(R.id.cardWeekly).performClick()
        assertEquals(selected, paywall.stroke(R.id.cardWeekly))
        assertFalse(selected == paywall.stroke(R.id.cardMonthly))
        // These are exact strings for the no-product case, including the leading space that the
        // weekly line has and the yearly line lacks. A change in the screen's format must update
        // them.
        assertEquals(" 0.0 /week, 3 days trial period", paywall.text(R.id.priceText))
        // Picking weekly switches the button to the trial wording. Going back to monthly restores
        // Continue.
        assertEquals("Start Free Trial", paywall.text(R.id.continueButton))

        paywall.findViewById<View>(R.id.cardYearly).performClick()
        assertEquals("0.0 /year, 3 days trial period", paywall.text(R.id.priceText))
        paywall.findViewById<View>(R.id.cardMonthly).performClick()
        assertEquals("Just 0.0 /month", paywall.text(R.id.priceText))
        assertEquals("Continue", paywall.text(R.id.continueButton))
    }

    @Test
    fun parsePriceReadsLocalisedTextAndGivesZeroForNoNumber() {
        // Worked cases: "1.234,56 €" gives 1234.56, so dot grouping with a comma decimal parses,
        // and "$4.99" gives 4.99. Text with no digits, whether empty or "free", gives 0.0 rather
        // than throwing.
        assertEquals(1234.56, InAppActivity.parsePrice("1.234,56 €"), 0.001)
        assertEquals(4.99, InAppActivity.parsePrice("$4.99"), 0.001)
        assertEquals(0.0, InAppActivity.parsePrice(""), 0.0)
        assertEquals(0.0, InAppActivity.parsePrice("free"), 0.0)
    }

    @Test
    fun connectedBillingFillsThePricesOfTheThreeSubscriptions() {
        // Products are added before open() so the queries posted during setup find them. The order
        // of adding does not matter, because the stub matches by product ID.
        BillingClient.addProduct(ProductDetails("weekly_plan", "$1.99"))
        BillingClient.addProduct(ProductDetails("yearly_plan", "$39.99"))
        BillingClient.addProduct(ProductDetails("monthly_plan", "$4.99"))
        val paywall = open()
        // The monthly formatted price heads the screen, and the yearly one fills the sub text with
        // "per year" appended.
        assertEquals("$4.99", paywall.text(R.id.headerText))
        assertEquals("$39.99 per year", paywall.text(R.id.subText))
        assertEquals("$1.99 week", paywall.text(R.id.weeklyText))
        assertEquals("1/week", paywall.text(R.id.weeklyPriceText))
        assertEquals("3/month", paywall.text(R.id.monthlyPriceText))
        assertEquals("Just $4.99 /month", paywall.text(R.id.priceText))
    }

    @Test
    fun continueStartsNoPurchaseWhileBillingHoldsNoProduct() {
        val paywall = open()
        // With no product loaded, Continue must neither start another screen nor set
        // is_user_premium, even after a second of looper time for any posted work.
        paywall.findViewById<View>(R.id.continueButton).performClick()
        idle(1000)
        assertNull(paywall.nextScreen())
        assertFalse(app.config.AppPreferences.preferences!!.getBoolean("is_user_premium", false))
    }

    @Test
    fun closeOpensTheMainScreenFromOnboardingAndOtherwiseFinishes() {
        val fromOnboarding = open()
        fromOnboarding.findViewById<View>(R.id.closeButton).performClick()
        idle(1000)
        // Coming from onboarding, close moves on to MainActivity. idle(1000) lets any delayed
        // navigation run before the check.
        assertEquals(MainActivity::class.java.name, fromOnboarding.nextScreen())

        // From any other origin, here settings, close only finishes the paywall.
        val fromSettings = open("settings")
        fromSettings.findViewById<View>(R.id.closeButton).performClick()
        idle(1000)
        assert(fromSettings.isFinishing)
    }

    @Test
    fun privacyLinkOpensThePolicyAndBackStays() {
        val paywall = open()
        paywall.findViewById<View>(R.id.privacyLink).performClick()
        val browser = paywall.nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The link opens an ACTION_VIEW intent on privacyPolicyUrl, not one of the app's own
        // screens.
        assertEquals(paywall.privacyPolicyUrl, browser.dataString)
        paywall.onBackPressedDispatcher.onBackPressed()
        // Back must leave the paywall open, which the default back handling would not do, so the
        // screen has its own back handling.
        assertFalse(paywall.isFinishing)
    }
}
