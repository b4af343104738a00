/*
 * A plain bean holding one parsed draw, with no checks on its values. The date stays as text, and
 * the six numbers, two stars and compl are separate ints. A game that has no stars, or no
 * complementary number, simply leaves those fields at their int default of 0.
 */
package be.braravio.lotto.entity;

/**
 * One draw read from a feed: numbers, stars or complementary number.
 */
public class Lotto {
	private String date;
	private int n1;
	private int n2;
	private int n3;
	private int n4;
	private int n5;
	private int n6;
	private int s1;
	private int s2;
	/**
	 * The complementary number, kept apart from n1..n6.
	 */
	private int compl;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getN1() {
		return n1;
	}

	public void setN1(int n1) {
		this.n1 = n1;
	}

	public int getN2() {
		return n2;
	}

	public void setN2(int n2) {
		this.n2 = n2;
	}

	public int getN3() {
		return n3;
	}

	public void setN3(int n3) {
		this.n3 = n3;
	}

	public int getN4() {
		return n4;
	}

	public void setN4(int n4) {
		this.n4 = n4;
	}

	public int getN5() {
		return n5;
	}

	public void setN5(int n5) {
		this.n5 = n5;
	}

	public int getN6() {
		return n6;
	}

	public void setN6(int n6) {
		this.n6 = n6;
	}

	public int getS1() {
		return s1;
	}

	public void setS1(int s1) {
		this.s1 = s1;
	}

	public int getS2() {
		return s2;
	}

	public void setS2(int s2) {
		this.s2 = s2;
	}

	public int getCompl() {
		return compl;
	}

	public void setCompl(int compl) {
		this.compl = compl;
	}
}
