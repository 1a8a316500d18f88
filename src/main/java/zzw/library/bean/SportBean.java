/*
 * Serializable sport entry with category_id, name, icon_url and integer is_fav and is_out values;
 * its defaults avoid null strings.
 */
package zzw.library.bean;

import java.io.Serializable;

public class SportBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int category_id =0;
    public String name="";
    public String icon_url="";
    public int is_fav =0;
    public int is_out =0;

    public SportBean() {

    }

    public SportBean(int id, String name) {
        this.category_id=id;
        this.name=name;
    }
}
