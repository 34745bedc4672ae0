/*
 * Subclass that registers the overseas authority with suggestion mode 3 on the shared suggestion
 * provider.
 */
package com.allavel.ustvappoversea;

public class SearchSuggestionProvider extends com.allavel.ustvapp.SearchSuggestionProvider {
    public static String AUTHORITY = "com.allavel.ustvappoversea.SearchSuggestionProvider";
    public SearchSuggestionProvider() {
        super();
        
        setupSuggestions(AUTHORITY, 3);
    }
}
