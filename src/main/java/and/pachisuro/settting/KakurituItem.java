/*
 * Pairs a Double array with an int type flag, NORMAL or PERSENT; the constructor keeps the given
 * array reference rather than copying it.
 */
package and.pachisuro.settting;

public class KakurituItem {
	
	public static final int NORMAL = 1;
	
	public static final int PERSENT = 2;
	
	private Double[] kakuritu;
	
	private int type;
	
	public KakurituItem(Double[] kakuritu,int type){
		this.kakuritu = kakuritu;
		this.type = type;
	}
	
	public Double[] getKakuritu() {
		return kakuritu;
	}

	public void setKakuritu(Double[] kakuritu) {
		this.kakuritu = kakuritu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
