/*
 * List row that is either a TITLE or a CONTENT item. One constructor fills the text content and
 * the other fills a BusinessBean.Succeed_connectEntity.
 */
package zzw.library.bean;

public class TaskBean {
    public static final int TITLE = 1;
    public static final int CONTENT = 2;
    /**
     * Defaults to TITLE, but both constructors overwrite it with the given type.
     */
    public int itemType = TITLE;
    public String content;
    public BusinessBean.Succeed_connectEntity contentEntity;

    public TaskBean(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }
    public TaskBean(int itemType, BusinessBean.Succeed_connectEntity contentEntity) {
        this.itemType = itemType;
        this.contentEntity = contentEntity;
    }

    public int getItemType() {
        return itemType;
    }

}
