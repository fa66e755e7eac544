/*
 * Stand-in for the host aggregator SDK's configuration: the channel settings are read from
 * channel_conf.json on the class path (src/main/resources).
 */
package com.shjuhe.sdk.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {

    private static ChannelConf channelConf;

    public static synchronized ChannelConf getChannelConf() {
        if (channelConf == null) {
            try (InputStream in = Configurationer.class.getResourceAsStream("/channel_conf.json")) {
                channelConf = new ChannelConf(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read channel_conf.json", e);
            }
        }
        return channelConf;
    }

    public static class ChannelConf {

        private final JSONObject conf;

        ChannelConf(JSONObject conf) {
            this.conf = conf;
        }

        public String getAppid() {
            return conf.optString("appid");
        }

        public String getAppkey() {
            return conf.optString("appkey");
        }

        /**
         * Throws JSONException when the settings have no such key.
         */
        public Object getValue(String key) throws JSONException {
            return conf.get(key);
        }
    }
}
