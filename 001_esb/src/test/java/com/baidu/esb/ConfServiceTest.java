/*
 * Checks the confService bean's expiration setting through the conf rows it stores and the cutoff
 * timestamp it formats. Tables are emptied before each test, so the first read finds no row.
 */
package com.baidu.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.esb.service.ConfService;
import com.baidu.esb.service.ServerService;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class ConfServiceTest extends EsbTestBase {

    private ConfService conf() {
        return bean("confService", ConfService.class);
    }

    @Test
    public void firstGetExpirationStoresDefault() {
        assertEquals(10080, conf().getExpiration());
        assertEquals(1, count("conf WHERE prop_key = 'expiration' AND prop_value = '10080'"));
    }

    @Test
    public void updateExpirationChangesIt() {
        conf().updateExpiration(60);
        assertEquals(60, conf().getExpiration());
        // A single conf row after the update means the value is replaced in place rather than
        // added as a second row.
        assertEquals(1, count("conf"));
    }

    @Test
    public void expirationFormatIsNowLessExpiration() throws Exception {
        conf().updateExpiration(60);
        long cutoff = DateUtils.parseDate(conf().getExpirationFormat(ServerService.DATE_FORMAT),
                new String[] {ServerService.DATE_FORMAT}).getTime();
        // The expected cutoff treats the expiration as minutes: 60 gives 60 * 60 * 1000 =
        // 3,600,000 ms before now. The five-second slack covers the time between the service call
        // and this clock read.
        long expected = System.currentTimeMillis() - 60 * 60 * 1000L;
        assertTrue(Math.abs(cutoff - expected) < 5000);
    }
}
