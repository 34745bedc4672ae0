package appserver;

/** The endpoints the server answers, one line per area. */
class Routes {

	static void register() {
		CatalogEndpoints.register();
		UserEndpoints.register();
		ShareEndpoints.register();
		TencentWeiboOpenApi.register();
		FavoriteEndpoints.register();
		PlaybackEndpoints.register();
		DownloadEndpoints.register();
		DetailEndpoints.register();
		SupportEndpoints.register();
		MessageEndpoints.register();
	}
}
