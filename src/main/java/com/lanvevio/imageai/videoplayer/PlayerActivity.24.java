package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import java.util.ArrayList;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {
    public static final class TrackOption {
        public final String key;
        public String label;
        public final String path;
        public final String note;

        public TrackOption(String key, String label, String path, String note) {
            this.key = key;
            this.label = label;
            this.path = path;
            this.note = note;
        }

        /**
         * A null argument gives false.
         */
        public boolean matchesKey(String key) {
            return this.key.equals(key);
        }

        /**
         * Returns the first option whose key matches, or null when none does; every element must
         * be a TrackOption or the cast throws ClassCastException.
         */
        public static TrackOption findByKey(ArrayList list, String key) {
            for (int i = 0; i < list.size(); i++) {
                TrackOption item = (TrackOption) list.get(i);
                if (item.matchesKey(key)) return item;
            }
            return null;
        }

        public static boolean containsKey(ArrayList list, String key) {
            return findByKey(list, key) != null;
        }

        @Override
        public String toString() {
            // An empty or null label falls back to the key.
            return label != null && label.length() > 0 ? label : key;
        }
    }

}
