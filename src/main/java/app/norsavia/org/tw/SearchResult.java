package app.norsavia.org.tw;

/**
 * One extension of the phone search (an entry of assets/telephone.xml): the unit's name, its
 * number (a full number, or an extension of the switchboard when 4 digits or shorter), the
 * building it is in and its category code.
 */
public class SearchResult {
    private String id;
    private String hospital;
    private String address;
    private String name;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
