package com.allavel.common;

/**
 * Addresses of the film list screen; placeholders in braces are filled in by the callers. Each
 * reply is a JSON array.
 */
public class Constants {

	/** Client version sent with the phone number lookup. */
	public static final String VERSION = "1.0";

	/** Phone number lookup of the user. */
	public static final String PHONE_NUMBER_URL = "http://w.service.example/ksapps/user/phoneNumber.jsp?phone={phone}&version={version}";

	/** Assets of a film list, a page from {start}. */
	public static final String FILM_ASSET_LIST_URL = "http://w.tvportal.example/webservice/film/filmAssets.jsp?pdname={pdname}&start={start}&rows=20";

	/** Vote for an asset of a film list; the reply holds its new potvote count. */
	public static final String POT_VOTE_URL = "http://w.tvportal.example/webservice/film/potVote.jsp?assetcode={assetcode}&pdtype={pdtype}";
}
