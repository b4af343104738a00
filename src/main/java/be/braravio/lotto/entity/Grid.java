/*
 * A plain bean holding a user's grid: 14 number slots, 11 star slots, a name and a multiple, with
 * no checks. The tests show how the slots are used. Only as many slots as the grid has values are
 * filled, and the unused ones read 0, so readers skip zeros. Setters accept any value, and nothing
 * here enforces sorting, ranges or uniqueness.
 */
package be.braravio.lotto.entity;

/**
 * A grid of a user: numbers n1..n14, stars s1..s11 and its multiple.
 */
public class Grid {
	private int id;
	/**
	 * Holds the owning user's id. Grid names only need to be unique within one user's grids.
	 */
	private int userFK;
	private String name;
	/**
	 * Slots n1..n14 hold the chosen numbers. A Lotto grid of 6 fills n1..n6, and a multiple of 12
	 * fills n1..n12.
	 */
	private int n1;
	private int n2;
	private int n3;
	private int n4;
	private int n5;
	private int n6;
	private int n7;
	private int n8;
	private int n9;
	private int n10;
	private int n11;
	private int n12;
	private int n13;
	private int n14;
	/**
	 * For a Lotto grid this is the count of numbers: 9 for nine numbers, 6 for a plain grid. For
	 * EuroMillions the tests show the number count and star count packed as numbers*10+stars: 10
	 * numbers and 3 stars give 103, and 5 and 2 give 52.
	 */
	private int multiple;
	/**
	 * Star slots s1..s11 are filled in order. A star dropped on edit leaves its slot at 0, as s3
	 * does when 3 stars fall to 2.
	 */
	private int s1;
	private int s2;
	private int s3;
	private int s4;
	private int s5;
	private int s6;
	private int s7;
	private int s8;
	private int s9;
	private int s10;
	private int s11;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserFK() {
		return userFK;
	}

	public void setUserFK(int userFK) {
		this.userFK = userFK;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getN7() {
		return n7;
	}

	public void setN7(int n7) {
		this.n7 = n7;
	}

	public int getN8() {
		return n8;
	}

	public void setN8(int n8) {
		this.n8 = n8;
	}

	public int getN9() {
		return n9;
	}

	public void setN9(int n9) {
		this.n9 = n9;
	}

	public int getN10() {
		return n10;
	}

	public void setN10(int n10) {
		this.n10 = n10;
	}

	public int getN11() {
		return n11;
	}

	public void setN11(int n11) {
		this.n11 = n11;
	}

	public int getN12() {
		return n12;
	}

	public void setN12(int n12) {
		this.n12 = n12;
	}

	public int getN13() {
		return n13;
	}

	public void setN13(int n13) {
		this.n13 = n13;
	}

	public int getN14() {
		return n14;
	}

	public void setN14(int n14) {
		this.n14 = n14;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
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

	public int getS3() {
		return s3;
	}

	public void setS3(int s3) {
		this.s3 = s3;
	}

	public int getS4() {
		return s4;
	}

	public void setS4(int s4) {
		this.s4 = s4;
	}

	public int getS5() {
		return s5;
	}

	public void setS5(int s5) {
		this.s5 = s5;
	}

	public int getS6() {
		return s6;
	}

	public void setS6(int s6) {
		this.s6 = s6;
	}

	public int getS7() {
		return s7;
	}

	public void setS7(int s7) {
		this.s7 = s7;
	}

	public int getS8() {
		return s8;
	}

	public void setS8(int s8) {
		this.s8 = s8;
	}

	public int getS9() {
		return s9;
	}

	public void setS9(int s9) {
		this.s9 = s9;
	}

	public int getS10() {
		return s10;
	}

	public void setS10(int s10) {
		this.s10 = s10;
	}

	public int getS11() {
		return s11;
	}

	public void setS11(int s11) {
		this.s11 = s11;
	}
}
