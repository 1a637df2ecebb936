package net.duohuo.dhroid;

public final class R {

	public static final class attr {
		public static final int barColor = 0x7f01001a;
		public static final int barSpinCycleTime = 0x7f01001e;
		public static final int barWidth = 0x7f010021;
		public static final int circleRadius = 0x7f01001f;
		public static final int fillRadius = 0x7f010020;
		public static final int linearProgress = 0x7f010022;
		public static final int progressIndeterminate = 0x7f010019;
		public static final int rimColor = 0x7f01001b;
		public static final int rimWidth = 0x7f01001c;
		public static final int spinSpeed = 0x7f01001d;
	}

	public static final class drawable {
		public static final int anim_loading = 0x7f020012;
		public static final int ic_launcher = 0x7f02012a;
		public static final int spinner_48_inner_holo = 0x7f0201d8;
	}

	public static final class id {
		public static final int pb = 0x7f0500b0;
		public static final int tv_msg = 0x7f0500b1;
	}

	public static final class layout {
		public static final int dialog_load = 0x7f030025;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090015;
		public static final int AppTheme = 0x7f090000;
		public static final int myDialog = 0x7f090016;
	}

	public static final class styleable {
		/**
         * Attributes that can be used with a ProgressWheel.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ProgressWheel_barColor net.duohuo.dhroid:barColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_barSpinCycleTime net.duohuo.dhroid:barSpinCycleTime}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_barWidth net.duohuo.dhroid:barWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_circleRadius net.duohuo.dhroid:circleRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_fillRadius net.duohuo.dhroid:fillRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_linearProgress net.duohuo.dhroid:linearProgress}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_progressIndeterminate net.duohuo.dhroid:progressIndeterminate}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_rimColor net.duohuo.dhroid:rimColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_rimWidth net.duohuo.dhroid:rimWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #ProgressWheel_spinSpeed net.duohuo.dhroid:spinSpeed}</code></td><td></td></tr>
         * </table>
         * @see #ProgressWheel_barColor
         * @see #ProgressWheel_barSpinCycleTime
         * @see #ProgressWheel_barWidth
         * @see #ProgressWheel_circleRadius
         * @see #ProgressWheel_fillRadius
         * @see #ProgressWheel_linearProgress
         * @see #ProgressWheel_progressIndeterminate
         * @see #ProgressWheel_rimColor
         * @see #ProgressWheel_rimWidth
         * @see #ProgressWheel_spinSpeed
         */
		public static final int[] ProgressWheel = { 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021, 0x7f010022 };
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#barColor}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:barColor
         */
		public static final int ProgressWheel_barColor = 1;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#barSpinCycleTime}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:barSpinCycleTime
         */
		public static final int ProgressWheel_barSpinCycleTime = 5;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#barWidth}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:barWidth
         */
		public static final int ProgressWheel_barWidth = 8;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#circleRadius}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:circleRadius
         */
		public static final int ProgressWheel_circleRadius = 6;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#fillRadius}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:fillRadius
         */
		public static final int ProgressWheel_fillRadius = 7;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#linearProgress}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:linearProgress
         */
		public static final int ProgressWheel_linearProgress = 9;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#progressIndeterminate}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:progressIndeterminate
         */
		public static final int ProgressWheel_progressIndeterminate = 0;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#rimColor}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:rimColor
         */
		public static final int ProgressWheel_rimColor = 2;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#rimWidth}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:rimWidth
         */
		public static final int ProgressWheel_rimWidth = 3;
		/**
         * <p>This symbol is the offset where the {@link net.duohuo.dhroid.R.attr#spinSpeed}
         * attribute's value can be found in the {@link #ProgressWheel} array.
         * @attr name net.duohuo.dhroid:spinSpeed
         */
		public static final int ProgressWheel_spinSpeed = 4;
	};
}
