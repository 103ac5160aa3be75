/*
 * Both menu parsers must return null for configList.json when no such file is bundled, which the
 * test name ties to the pages falling back to their built-in menus.
 */
package com.tuya.smart.personal;

import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {

    @Test
    public void withoutABundledMenuConfigThePagesUseTheirBuiltInMenus() {
        assertNull(PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "my"));
        assertNull(com.tuya.com.personal_setting.utils.PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "setting"));
    }
}
