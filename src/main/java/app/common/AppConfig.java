/*
 * Holds fixed app settings as constants and enums: build type, server environment URLs, push
 * payload kinds, the runtime permission list, push starting points, file chooser request codes and
 * the push receive intent action. The static block sets buildType to RELEASE and fills permissions
 * once, when the class loads.
 */
package app.common;

public final class AppConfig {

    public enum BuildType {
        DEV,            //개발서버
        TEST,           //테스트서버
        RELEASE         //운영서버
    }

    public static final BuildType buildType;

    public enum ServerEnv {
        DEV ("203.0.113.16:8000/index.html", "개발"),
        TEST("www.clinic-portal.example/app", "테스트"),
        RELEASE("www.clinic-portal.example/app", "운영");

        /**
         * Host and path without a scheme; TEST and RELEASE carry the same value.
         */
        public final String url;

        private ServerEnv(String url, String label){
            this.url = url;
        }
    }

    public enum PushDataType {
        FCM_DATA,
        STRING_DATA,
    }

    public static final String[] permissions;

    public static enum StartingPoint {
        /**
         * PushMessage keeps one of these names as a string, BACKGROUND by default.
         */
        BACKGROUND,
        FOREGROUND
    }

    static {
        // buildType is final and assigned only here, so this line alone selects the build type.
        buildType = BuildType.RELEASE;
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.CAMERA"
                , "android.permission.RECORD_AUDIO"};
    }

    public enum FileChooserMode {
        FILE_CHOOSE_NORMAL(10000),
        FILE_CHOOSE_LOLLIPOP(10001);

        /**
         * Each mode carries its own code, 10000 or 10001.
         */
        public final int requestCode;

        private FileChooserMode(int requestCode) {
            this.requestCode = requestCode;
        }
    }

    public enum IntentAction {
        PUSH_RECEIVE_ACTION("kr.or.velrotix.connect.app.PUSH_RECEIVE_ACTION");

        public final String action;

        IntentAction(String action) {
            this.action = action;
        }
    }

}
