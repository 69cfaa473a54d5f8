package com.weldevo.memo.net;

/**
 * One row of the winners board, as the scores server sends it.
 */
public class UserEntry {

	private String uid;
	private boolean myPos;
	private String date;
	private long points;
	private long position;
	private String username;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * True on the asking player's own entry.
	 */
	public boolean isMyPos() {
		return myPos;
	}

	public void setMyPos(boolean myPos) {
		this.myPos = myPos;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
