package com.telsator.tehreer;

public final class R {

    private R() {
        // Prevent instantiation
    }

    public static final class attr {

        public static final int extraLineSpacing = 2130969029;

        public static final int gravity = 2130969102;

        public static final int lineHeightMultiplier = 2130969261;

        public static final int maxLines = 2130969343;

        public static final int shadowColor = 2130969573;

        public static final int shadowDx = 2130969574;

        public static final int shadowDy = 2130969575;

        public static final int shadowRadius = 2130969576;

        public static final int text = 2130969717;

        public static final int textColor = 2130969741;

        public static final int textSize = 2130969748;

        public static final int truncationMode = 2130969815;

        public static final int truncationPlace = 2130969816;

        public static final int typeface = 2130969818;

        private attr() {
            // Prevent instantiation
        }
    }

    public static final class id {

        public static final int bottom = 2131296403;

        public static final int center = 2131296506;

        public static final int center_horizontal = 2131296509;

        public static final int center_vertical = 2131296510;

        public static final int character = 2131296513;

        public static final int end = 2131296639;

        public static final int left = 2131296807;

        public static final int line = 2131296813;

        public static final int middle = 2131296891;

        public static final int none = 2131297005;

        public static final int right = 2131297154;

        public static final int start = 2131297259;

        public static final int top = 2131297358;

        private id() {
            // Prevent instantiation
        }
    }

    public static final class styleable {

        public static final int[] TLabel = { 2130969029, 2130969102, 2130969261, 2130969343, 2130969573, 2130969574, 2130969575, 2130969576, 2130969717, 2130969741, 2130969748, 2130969815, 2130969816, 2130969818 };

        public static final int TLabel_extraLineSpacing = 0;

        public static final int TLabel_gravity = 1;

        public static final int TLabel_lineHeightMultiplier = 2;

        public static final int TLabel_maxLines = 3;

        public static final int TLabel_shadowColor = 4;

        public static final int TLabel_shadowDx = 5;

        public static final int TLabel_shadowDy = 6;

        public static final int TLabel_shadowRadius = 7;

        public static final int TLabel_text = 8;

        public static final int TLabel_textColor = 9;

        public static final int TLabel_textSize = 10;

        public static final int TLabel_truncationMode = 11;

        public static final int TLabel_truncationPlace = 12;

        public static final int TLabel_typeface = 13;

        private styleable() {
            // Prevent instantiation
        }
    }
}
