/*
 * Checks UKAdInfoJsonParser.parseAllScreens on fixed JSON text. A well-formed screen must become a
 * UKScreenAdInfo keyed by screen_name, holding its interstitial distance, banner and three
 * interstitial slots. Some malformed inputs must make the whole result null, while others only
 * drop part of a screen.
 */
package com.lorbefen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class UKAdInfoJsonParserTest {

    /**
     * GameScreen fills every slot, and each slot's network name points to a nested object with
     * pub_id and ad_id. MenuScreen disables its banner in upper case and its exit slot in lower
     * case, leaves out on-demand, and gives on-start no ad_id.
     */
    private static final String SCREENS = "["
            + "{\"screen_name\":\"GameScreen\",\"inters_dist\":30,"
            + "\"banner\":{\"network\":\"google\",\"position\":\"Bottom\",\"google\":{\"pub_id\":\"p1\",\"ad_id\":\"banner-1\"}},"
            + "\"inters_onstart\":{\"network\":\"startapp\",\"startapp\":{\"pub_id\":\"p2\",\"ad_id\":\"app-2\"}},"
            + "\"inters_ondemand\":{\"network\":\"google\",\"google\":{\"pub_id\":\"p1\",\"ad_id\":\"inters-1\"}},"
            + "\"inters_onexit\":{\"network\":\"chartboost\",\"chartboost\":{\"pub_id\":\"cb\",\"ad_id\":\"sig\"}}},"
            + "{\"screen_name\":\"MenuScreen\",\"inters_dist\":60,"
            + "\"banner\":{\"network\":\"DISABLE\"},"
            + "\"inters_onstart\":{\"network\":\"google\",\"google\":{\"pub_id\":\"p1\"}},"
            + "\"inters_onexit\":{\"network\":\"disable\"}}"
            + "]";

    @Test
    public void readsEachScreensBannerAndInterstitials() {
        Map<String, UKScreenAdInfo> screens = UKAdInfoJsonParser.parseAllScreens(SCREENS);

        UKScreenAdInfo game = screens.get("GameScreen");
        assertEquals(30, game.intersDist);
        // The text "Bottom" maps to BannerInfo.BOTTOM.
        assertEquals(UKScreenAdInfo.BannerInfo.BOTTOM, game.bannerInfo.position);
        assertEquals("banner-1", game.bannerInfo.network.adId);
        // The slot's network name comes from its network field, while adId and pubId come from the
        // nested object named after it.
        assertEquals("startapp", game.intersInfos.get(UKScreenAdInfo.IntersInfo.ONSTART).network.name);
        assertEquals("inters-1", game.intersInfos.get(UKScreenAdInfo.IntersInfo.ONDEMAND).network.adId);
        assertEquals("cb", game.intersInfos.get(UKScreenAdInfo.IntersInfo.ONEXIT).network.pubId);
    }

    @Test
    public void disabledOrIncompleteEntriesAreLeftOutButTheScreenStays() {
        UKScreenAdInfo menu = UKAdInfoJsonParser.parseAllScreens(SCREENS).get("MenuScreen");

        assertEquals(60, menu.intersDist);
        // Upper-case DISABLE leaves the banner out, just as lower-case disable does for the exit
        // slot.
        assertNull(menu.bannerInfo);
        // no ad_id, absent, and disabled
        assertNull(menu.intersInfos.get(UKScreenAdInfo.IntersInfo.ONSTART));
        assertNull(menu.intersInfos.get(UKScreenAdInfo.IntersInfo.ONDEMAND));
        assertNull(menu.intersInfos.get(UKScreenAdInfo.IntersInfo.ONEXIT));
    }

    @Test
    public void brokenTextOrAScreenWithoutNameGivesNull() {
        // The top level is an object here, not an array.
        assertNull(UKAdInfoJsonParser.parseAllScreens("{\"screen_name\":\"GameScreen\"}"));
        // This array's one screen has no screen_name.
        assertNull(UKAdInfoJsonParser.parseAllScreens("[{\"inters_dist\":30}]"));
        // The text is cut off mid-object.
        assertNull(UKAdInfoJsonParser.parseAllScreens("[{\"screen_name\":"));
    }

    @Test
    public void aBannerAtAnUnknownPositionIsLeftOut() {
        String json = "[{\"screen_name\":\"S\",\"banner\":{\"network\":\"google\",\"position\":\"middle\","
                + "\"google\":{\"pub_id\":\"p\",\"ad_id\":\"a\"}}}]";

        // The screen itself is still in the map, so get does not return null even though both of
        // its parts are dropped.
        UKScreenAdInfo screen = UKAdInfoJsonParser.parseAllScreens(json).get("S");

        assertNull(screen.bannerInfo);
        // no inters_dist: the interstitials are not read
        assertNull(screen.intersInfos);
    }
}
