package com.m2x.avatarview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int avtv_border_color = 0x7f040044;
        public static final int avtv_border_overlay = 0x7f040045;
        public static final int avtv_border_width = 0x7f040046;
        public static final int avtv_fill_color = 0x7f040047;
        public static final int avtv_fit_text_length = 0x7f040048;
        public static final int avtv_random_fill_color = 0x7f040049;
        public static final int avtv_text = 0x7f04004a;
        public static final int avtv_text_color = 0x7f04004b;
        public static final int avtv_text_size = 0x7f04004c;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f001f;

        private string() {
        }
    }

    
    public static final class styleable {
        /**
         * Attributes that can be used with a AvatarView.
         * @see #AvatarView_avtv_border_color
         * @see #AvatarView_avtv_border_overlay
         * @see #AvatarView_avtv_border_width
         * @see #AvatarView_avtv_fill_color
         * @see #AvatarView_avtv_fit_text_length
         * @see #AvatarView_avtv_random_fill_color
         * @see #AvatarView_avtv_text
         * @see #AvatarView_avtv_text_color
         * @see #AvatarView_avtv_text_size
         */
        public static final int[] AvatarView = {
            0x7f040044, 0x7f040045, 0x7f040046, 0x7f040047, 
            0x7f040048, 0x7f040049, 0x7f04004a, 0x7f04004b, 
            0x7f04004c
        };
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_border_color}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_border_color = 0;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_border_overlay}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_border_overlay = 1;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_border_width}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_border_width = 2;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_fill_color}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_fill_color = 3;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_fit_text_length}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_fit_text_length = 4;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_random_fill_color}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_random_fill_color = 5;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_text}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_text = 6;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_text_color}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_text_color = 7;
        /**
         * <p>This symbol is the offset where the {@link com.m2x.avatarview.R.attr#avtv_text_size}
         * attribute's value can be found in the {@link #AvatarView} array.
         */
        public static final int AvatarView_avtv_text_size = 8;

        private styleable() {
        }
    };
}
