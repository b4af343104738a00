/*
 * A plain bean for one player, with no validation. In the tests, type comes from the position
 * chosen in the add-user spinner, and it picks the list icon: lottobe for 0, eurom for 1.
 */
package be.braravio.lotto.entity;

/**
 * A player of one game: type 0 is Lotto, type 1 EuroMillion.
 */
public class User {
	private int id;
	private String name;
	private String email;
	/**
	 * Kept as text. The tests enter digits such as "1234567".
	 */
	private String joker;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJoker() {
		return joker;
	}

	public void setJoker(String joker) {
		this.joker = joker;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
