/*
 * Holds one attachment record tied to an entry by oti_id: the file's id, type, length and on-disk
 * path, plus the local row id and the local/server flag. The constructors fill the fields in one
 * step, and the setters change single fields afterwards.
 */
package com.mobile.netcoc.mobchat.common.sqlitebean;

public class FilePathBean {

    /**
     * Column keys paired with the fields below.
     */
    public static String LOCALID="localid";
    public static String ISLOCAL="islocal";
    public static String LOCAL_FILE_ID = "local_file_id";
    public static String OTI_ID = "oti_id";


    public static String OAI_TYPE="oai_type";
    public static String OAI_LONG="oai_long";
    public static String FILE_PATH="file_path";

    public static String OAI_ID="oai_id";

	/**
	 * Left null by the seven-argument and no-argument constructors; only the eight-argument
	 * constructor or the setter fills it.
	 */
	private String local_file_id;

    //本地表id自增
    private int LocalId;

    //是否是本地数据(0->服务器数据 1->本地数据)
    private int isLocal;

    private String oti_id;



    //文件ID
    private String oai_id;
    //文件类型(1:图片 2：语音 3：视频)
    private String oai_type;
    //时长
    private String oai_long;
    //文件路径
    private String file_path;

    
    
    /**
     * Sets all eight fields at once; the parameters follow the field order except local_file_id,
     * which comes last.
     */
    public FilePathBean(int localId, int isLocal, String oti_id, String oai_id, String oai_type, String oai_long, String file_path,String local_file_id) {
        super();
        LocalId = localId;
        this.isLocal = isLocal;
        this.oti_id = oti_id;
        this.oai_id = oai_id;
        this.oai_type = oai_type;
        this.oai_long = oai_long;
        this.file_path = file_path;
        this.local_file_id=local_file_id;
    }

    /**
     * Same as the constructor above but without local_file_id, which therefore stays null.
     */
    public FilePathBean(int localId, int isLocal, String oti_id, String oai_id, String oai_type, String oai_long, String file_path) {
        LocalId = localId;
        this.isLocal = isLocal;
        this.oti_id = oti_id;
        this.oai_id = oai_id;
        this.oai_type = oai_type;
        this.oai_long = oai_long;
        this.file_path = file_path;
    }

    public String getLocal_file_id() {
		return local_file_id;
	}

	public void setLocal_file_id(String local_file_id) {
		this.local_file_id = local_file_id;
	}
    
    /**
     * Leaves both ints at 0, so isLocal reads as server data until it is set, and every String
     * stays null.
     */
    public FilePathBean() {
        super();
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getOti_id() {
        return oti_id;
    }

    public void setOti_id(String oti_id) {
        this.oti_id = oti_id;
    }

    public int getLocalId() {
        return LocalId;
    }

    public String getOai_id() {
        return oai_id;
    }

    public void setOai_id(String oai_id) {
        this.oai_id = oai_id;
    }

    public String getOai_type() {
        return oai_type;
    }

    public void setOai_type(String oai_type) {
        this.oai_type = oai_type;
    }

    public String getOai_long() {
        return oai_long;
    }

    public void setOai_long(String oai_long) {
        this.oai_long = oai_long;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    /**
     * Returns the same LocalId field as getLocalId; both names read the one value that setLocalId
     * writes.
     */
    public int isLocalId() {
        return LocalId;
    }

    public void setLocalId(int localId) {
        LocalId = localId;
    }


}
