// Stand-in for the COS SDK's DeleteResult.
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class DeleteResult {
    public List<Deleted> deletedList = new ArrayList<>();
    public List<Error> errorList = new ArrayList<>();

    public static class Deleted {
        public String key;
    }

    public static class Error {
        public String key, code, message;
    }
}
