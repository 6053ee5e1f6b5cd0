package com.google.android.gms.maps;

public final class R {

	private R() {
	}

	public static final class attr {

		public static final int ambientEnabled = 2130968626;

		public static final int backgroundColor = 2130968648;

		public static final int cameraBearing = 2130968716;

		public static final int cameraMaxZoomPreference = 2130968717;

		public static final int cameraMinZoomPreference = 2130968718;

		public static final int cameraTargetLat = 2130968719;

		public static final int cameraTargetLng = 2130968720;

		public static final int cameraTilt = 2130968721;

		public static final int cameraZoom = 2130968722;

		public static final int latLngBoundsNorthEastLatitude = 2130969140;

		public static final int latLngBoundsNorthEastLongitude = 2130969141;

		public static final int latLngBoundsSouthWestLatitude = 2130969142;

		public static final int latLngBoundsSouthWestLongitude = 2130969143;

		public static final int liteMode = 2130969238;

		public static final int mapId = 2130969241;

		public static final int mapType = 2130969242;

		public static final int uiCompass = 2130969735;

		public static final int uiMapToolbar = 2130969736;

		public static final int uiRotateGestures = 2130969737;

		public static final int uiScrollGestures = 2130969738;

		public static final int uiScrollGesturesDuringRotateOrZoom = 2130969739;

		public static final int uiTiltGestures = 2130969740;

		public static final int uiZoomControls = 2130969741;

		public static final int uiZoomGestures = 2130969742;

		public static final int useViewLifecycle = 2130969746;

		public static final int zOrderOnTop = 2130969777;

		private attr() {}
	}

	public static final class id {

		public static final int hybrid = 2131296537;

		public static final int none = 2131296654;

		public static final int normal = 2131296655;

		public static final int satellite = 2131296700;

		public static final int terrain = 2131296781;

		private id() {}
	}

	public static final class styleable {

		public static final int[] MapAttrs = {2130968626, 2130968648, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130969140, 2130969141, 2130969142, 2130969143, 2130969238, 2130969241, 2130969242, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969746, 2130969777};

		public static final int MapAttrs_ambientEnabled = 0;

		public static final int MapAttrs_backgroundColor = 1;

		public static final int MapAttrs_cameraBearing = 2;

		public static final int MapAttrs_cameraMaxZoomPreference = 3;

		public static final int MapAttrs_cameraMinZoomPreference = 4;

		public static final int MapAttrs_cameraTargetLat = 5;

		public static final int MapAttrs_cameraTargetLng = 6;

		public static final int MapAttrs_cameraTilt = 7;

		public static final int MapAttrs_cameraZoom = 8;

		public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;

		public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;

		public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;

		public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;

		public static final int MapAttrs_liteMode = 13;

		public static final int MapAttrs_mapId = 14;

		public static final int MapAttrs_mapType = 15;

		public static final int MapAttrs_uiCompass = 16;

		public static final int MapAttrs_uiMapToolbar = 17;

		public static final int MapAttrs_uiRotateGestures = 18;

		public static final int MapAttrs_uiScrollGestures = 19;

		public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;

		public static final int MapAttrs_uiTiltGestures = 21;

		public static final int MapAttrs_uiZoomControls = 22;

		public static final int MapAttrs_uiZoomGestures = 23;

		public static final int MapAttrs_useViewLifecycle = 24;

		public static final int MapAttrs_zOrderOnTop = 25;

		private styleable() {}
	}

}
