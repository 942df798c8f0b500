package com.ixvilio.orbitvpn;

public final class R {

    public static final class anim {
    }

    public static final class array {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
        public static int empty_state = 2131362139;
        public static int server_list = 2131362290;
        public static int txtv = 2131362465;
    }

    public static final class layout {
        public static int fragment_basic_servers = 2131558478;
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class string {
    }

    public static final class style {
    }
}
