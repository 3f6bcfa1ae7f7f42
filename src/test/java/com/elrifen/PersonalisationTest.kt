/*
 * Unit tests of the edge cases in the personalisation utilities. ensureArray returns a list as the
 * same instance and wraps anything else, null included, in a one-element list.
 * getPropertiesFromObject turns a map's keys into strings and gives nothing for a list.
 */
package com.elrifen

import com.elrifen.impl.util.ArrayUtil
import com.elrifen.impl.util.NumberUtil
import com.elrifen.impl.util.ScreenUtil
import com.elrifen.plugin.Strategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PersonalisationTest {
  @Test
  fun arrays() {
    val list = listOf(1, 2)
    assertTrue(ArrayUtil.ensureArray(list) === list)
    assertEquals(listOf(null), ArrayUtil.ensureArray(null))
    assertEquals(listOf("a", "1"), ArrayUtil.getPropertiesFromObject(mapOf("a" to 0, 1 to 0)))
    assertEquals(emptyList<String>(), ArrayUtil.getPropertiesFromObject(list))
  }

  @Test
  fun numbers() {
    assertFalse(NumberUtil.isNaN("-12.5"))
    // A blank string and a partly numeric string both count as NaN; a signed decimal does not.
    assertTrue(NumberUtil.isNaN(" "))
    assertTrue(NumberUtil.isNaN("12a"))
  }

  @Test
  fun screenNameFallsBackToLocation() {
    // The leading slash is dropped. An empty screenName falls back to location, and a location
    // that is not a string gives null.
    assertEquals("home", ScreenUtil.getScreenNameFromProperties(mapOf("screenName" to "/home", "location" to "/x")))
    assertEquals("offers", ScreenUtil.getScreenNameFromProperties(mapOf("screenName" to "", "location" to "/offers")))
    assertNull(ScreenUtil.getScreenNameFromProperties(mapOf("location" to 3)))
  }

  @Test
  fun strategyByExactLabel() {
    assertEquals(Strategy.SET_IF_EMPTY, Strategy.valueOfLabel("set_if_empty"))
    // Lookup is by exact label; ADD matches no label and gives null.
    assertNull(Strategy.valueOfLabel("ADD"))
  }
}
