/*
 * Lists supported media types, each carrying its file extension; IMAGE_JPG and IMAGE_JPEG are
 * separate constants with the extensions jpg and jpeg.
 */
package app.common;

public enum MimeType {
    TEXT_PLAIN  ("text/plain", "txt"),
    TEXT_HTML   ("text/html", "html"),
    IMAGE_PNG   ("image/png", "png"),
    IMAGE_JPG   ("image/jpg", "jpg"),
    IMAGE_JPEG   ("image/jpeg", "jpeg"),
    PDF         ("application/pdf", "pdf"),
    AVI         ("video/x-msvideo", "avi"),
    MPEG        ("video/mpeg", "mpeg"),
    ZIP         ("application/zip","zip");

    public final String extension;

    MimeType (String mimeType, String extension) {
        this.extension = extension;
    }

}
