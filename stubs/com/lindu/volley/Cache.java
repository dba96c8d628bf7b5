// Stand-in for the com.lindu.volley fork of Volley: the cache types. Nothing is cached; only the
// entry type exists, for Response.success.
package com.lindu.volley;

public interface Cache {

    class Entry {
        public byte[] data;
    }
}
