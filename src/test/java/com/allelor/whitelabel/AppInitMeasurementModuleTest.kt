/*
 * Follows the Dynatrace actions that AppInitMeasurementModule opens during one app start. Starting
 * the app opens an overall action, and the request, HTTP and post-render calls open actions under
 * it. Leaving post-render closes the run, while a launch with a link, or cancelAllActions, stops
 * the measuring.
 */
package com.allelor.whitelabel

import com.dynatrace.android.agent.DTXAction.State
import com.dynatrace.android.agent.Dynatrace
import com.facebook.react.bridge.Callback
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppInitMeasurementModuleTest {
  /** A new process starts without a deep link: reset before the next test's application starts. */
  @After
  fun fresh() {
    // The deep-link flag is static and outlives a single test, so a flag set by a link launch
    // would silence every later launch.
    AppInitMeasurementModule.setOpenFromDeepLink(false)
  }

  /**
   * lastOrNull picks the newest action of that name, since the list keeps the actions of earlier
   * launches.
   */
  private fun action(name: String) = Dynatrace.actions.lastOrNull { it.name == name }

  /** The actions of this run: the overall action this app start opened and those after it. */
  private fun run() = Dynatrace.actions.dropWhile { it != action(overallName) }

  private val overallName = "[PERF] Overall: Home page first"

  @Test
  fun measuresRequestsHttpAndPostRenderUnderTheOverallAction() {
    val module: AppInitMeasurementModule = launch().module("AppInitMeasurementModule")
    val overall = action(overallName)!!

    module.enterHttpRequest("getHome")
    val request = action("Web request for operation: getHome")!!
    assertEquals(overall, request.parent)
    module.leaveHttpRequest("getHome")
    assertEquals(State.LEFT, request.state)

    module.enterHttpAction()
    module.leaveHttpAction()
    // After the request pair and the HTTP action pair, exactly two closed HTTP actions belong to
    // this run.
    assertEquals(2, run().count { it.name == "[PERF] HTTP: Home page first" && it.state == State.LEFT })

    module.enterPostRenderAction("home")
    module.leavePostRenderAction()
    assertEquals(State.LEFT, action("UI post-render: Home page first | home")!!.state)
    assertEquals(State.LEFT, action("[PERF] UI post-render: Home page first")!!.state)
    // Leaving post-render closes its detail action, the post-render action and the overall action
    // at once.
    assertEquals(State.LEFT, overall.state)

    // The run is over: later actions are not measured.
    module.enterHttpAction()
    // The count, which now includes open actions, stays at 2.
    assertEquals(2, run().count { it.name == "[PERF] HTTP: Home page first" })
  }

  @Test
  fun cancelAllActionsCancelsWhatIsOpen() {
    val module: AppInitMeasurementModule = launch().module("AppInitMeasurementModule")
    module.enterHttpRequest("getHome")
    module.enterHttpAction()
    module.cancelAllActions()

    assertEquals(State.CANCELLED, action("Web request for operation: getHome")!!.state)
    assertEquals(State.CANCELLED, action(overallName)!!.state)
  }

  @Test
  fun deepLinkLaunchMeasuresNothing() {
    val module: AppInitMeasurementModule = launch("whitelabel://offers").module("AppInitMeasurementModule")
    val before = Dynatrace.actions.size
    module.enterHttpRequest("getHome")
    module.enterPostRenderAction("home")
    assertEquals(before, Dynatrace.actions.size)

    var answer: Any? = null
    // The flag comes back as the first argument of a Callback, not through a promise.
    module.getIsOpenFromDeepLink(Callback { answer = it[0] })
    assertEquals(true, answer)
  }
}
