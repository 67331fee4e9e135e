/*
 * A fixed list of hospital and clinic choices. Each constant carries the Chinese display name that
 * getLabel returns, and the declaration order sets the ordinals.
 */
package app.norsavia.org.tw;

public enum HospitalType {
	China_generalHospital("中國醫藥大學附設醫院"), 
	Taipei_branchHospital("臺北分院"), 
	Annan_branchHospital("安南醫院"), 
	Hsingchu_branchHospital("新竹附設醫院"), 
	Beigang_branchHospital("北港附設醫院"), 
	Eastern_branchHospital("東區分院"), 
	Fengyuan_branchHospital("豐原分院"), 
	Caotun_branchHospital("惠和醫院"), 
	Huicheng_branchHospital("惠盛醫院"), 
	Fengyuan_clinicHospital("中英診所"),
	Children_generalHospital("兒童醫院"),
	Dili_clinicHospital("地利診所"),
	AsiaUniversity_Hospital("亞洲大學附屬醫院"),
	Fengyuan_HealthCare("健康關懷服務站"),
	YiJia_clinicHospital("益家診所"),
	HuiJia_clinicHospital("惠家診所"),
	Weigong_branchHospital("為恭醫院"),
	Chongren_branchHospital("崇仁醫院"),
	Hongren_branchHospital("宏仁診所"),
	Tmgrgh_branchHospital("臺中市立醫院");
	
	/**
	 * Set once by the constructor and never changed.
	 */
	private final String label;
	
	private HospitalType(String label) {
		this.label = label;
	}
	
	public final String getLabel() {
		return label;
	}
}
