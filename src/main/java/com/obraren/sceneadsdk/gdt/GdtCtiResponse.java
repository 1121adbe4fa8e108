package com.obraren.sceneadsdk.gdt;

import java.util.List;

/**
 * The server's server-to-server bid for a GDT ad: the token to load it with, and the bids with their price in fen and
 * the urls to call when the bid is won or lost.
 */
public class GdtCtiResponse {

    public String code;
    public String token;
    public List<BidGroup> bidGroups;

    public static class BidGroup {

        public List<Bid> bids;

        public static class Bid {
            public String price;
            public String winNoticeUrl;
            public String lossNoticeUrl;
        }
    }
}
