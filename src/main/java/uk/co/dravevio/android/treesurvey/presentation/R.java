package uk.co.dravevio.android.treesurvey.presentation;

public final class R {
    private R() {}

    public static final class layout {
        public static final int main=0x7f0c0031;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0d0000;

        private mipmap() {}
    }

    public static final class string {
        public static final int about_changes=0x7f0e001d;
        public static final int app_label_account_login=0x7f0e0027;
        public static final int app_label_account_logout=0x7f0e0028;
        public static final int app_label_account_register=0x7f0e0029;
        public static final int app_label_account_success=0x7f0e002a;
        public static final int app_label_main_menu=0x7f0e0036;
        public static final int app_name=0x7f0e0049;
        public static final int default_web_client_id=0x7f0e00a7;
        public static final int gcm_defaultSenderId=0x7f0e00c8;
        public static final int google_api_key=0x7f0e00c9;
        public static final int google_app_id=0x7f0e00ca;
        public static final int google_crash_reporting_api_key=0x7f0e00cb;
        public static final int google_storage_bucket=0x7f0e00cc;
        public static final int login_instructions=0x7f0e00ff;
        public static final int project_id=0x7f0e018b;

        private string() {}
    }

    public static final class xml {
        public static final int file_paths=0x7f110000;

        private xml() {}
    }
}
