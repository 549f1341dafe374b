package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int cardBackgroundColor = 0x7f030099;
        public static final int cardCornerRadius = 0x7f03009a;
        public static final int cardElevation = 0x7f03009b;
        public static final int cardMaxElevation = 0x7f03009d;
        public static final int cardPreventCornerOverlap = 0x7f03009e;
        public static final int cardUseCompatPadding = 0x7f03009f;
        public static final int cardViewStyle = 0x7f0300a0;
        public static final int contentPadding = 0x7f0300ed;
        public static final int contentPaddingBottom = 0x7f0300ee;
        public static final int contentPaddingLeft = 0x7f0300ef;
        public static final int contentPaddingRight = 0x7f0300f0;
        public static final int contentPaddingTop = 0x7f0300f1;

        private attr() {
        }
    }

    public static final class color {

        public static final int cardview_dark_background = 0x7f050034;
        public static final int cardview_light_background = 0x7f050035;
        public static final int cardview_shadow_end_color = 0x7f050036;
        public static final int cardview_shadow_start_color = 0x7f050037;

        private color() {
        }
    }


    public static final class dimen {

        public static final int cardview_compat_inset_shadow = 2131099733;
        public static final int cardview_default_elevation = 2131099734;
        public static final int cardview_default_radius = 2131099735;

        private dimen() {
        }
    }


    public static final class style {

        public static final int Base_CardView = 0x7f100011;
        public static final int CardView = 0x7f1000e4;
        public static final int CardView_Dark = 2131755237;
        public static final int CardView_Light = 2131755238;

        private style() {
        }
    }


    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        /**
         * Attributes that can be used with a CardView.
         *
         * <p>Includes the following attributes:</p>
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CardView_android_minWidth app:android_minWidth}</code></td><td ></td></tr>
         * <tr><td><code>{@link #CardView_android_minHeight app:android_minHeight}</code></td><td ></td></tr>
         * <tr><td><code>{@link #CardView_cardBackgroundColor app:cardBackgroundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardCornerRadius app:cardCornerRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardElevation app:cardElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardMaxElevation app:cardMaxElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardPreventCornerOverlap app:cardPreventCornerOverlap}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardUseCompatPadding app:cardUseCompatPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPadding app:contentPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingBottom app:contentPaddingBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingLeft app:contentPaddingLeft}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingRight app:contentPaddingRight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingTop app:contentPaddingTop}</code></td><td></td></tr>
         * </table>
         * @see #CardView_android_minWidth
         * @see #CardView_android_minHeight
         * @see #CardView_cardBackgroundColor
         * @see #CardView_cardCornerRadius
         * @see #CardView_cardElevation
         * @see #CardView_cardMaxElevation
         * @see #CardView_cardPreventCornerOverlap
         * @see #CardView_cardUseCompatPadding
         * @see #CardView_contentPadding
         * @see #CardView_contentPaddingBottom
         * @see #CardView_contentPaddingLeft
         * @see #CardView_contentPaddingRight
         * @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = {
                0x0101013f, 0x01010140, 0x7f030099,
                0x7f03009a, 0x7f03009b, 0x7f03009d, 0x7f03009e, 0x7f03009f,
                0x7f0300ed, 0x7f0300ee, 0x7f0300ef, 0x7f0300f0, 0x7f0300f1
        };

        private styleable() {
        }
    }

}
