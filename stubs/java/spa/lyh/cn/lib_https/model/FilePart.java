// Stand-in for the lib_https library's multipart file part: form field name, file name and body.
package spa.lyh.cn.lib_https.model;

import okhttp3.RequestBody;

public class FilePart {
    public String name;
    public String filename;
    public RequestBody body;
}
