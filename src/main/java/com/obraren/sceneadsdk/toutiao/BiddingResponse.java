package com.obraren.sceneadsdk.toutiao;

import java.util.List;

/**
 * The SDK server's answer to a Pangle bid: the token to load the ad with, its price (yuan), the notice urls of a won
 * and of a lost bid, or the error's code and message.
 */
public class BiddingResponse {

    public String token;
    public String price;
    public String code;
    public String message;
    public List<String> winUrls;
    public List<String> lossUrls;
}
