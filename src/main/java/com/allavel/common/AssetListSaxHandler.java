/*
 * Turns an XML search reply into VideoAsset objects and fills the given AssetSearchResult while a
 * SAX parser streams the document. A "result" element's numFound attribute becomes the total
 * count, and each "doc" element starts a new asset. Inside a doc, an element's name attribute
 * picks a state, and characters() buffers text while that state is non-zero. When the element
 * ends, endElement applies the text to the matching field and then resets both the buffer and the
 * state. When a doc ends, a clone of the asset is cached in VideoAssetMap and added to the result,
 * but only if its parsed id is positive.
 */
package com.allavel.common;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AssetListSaxHandler extends DefaultHandler {

	final String tag = "AssetListSaxHandler";
	Context context = null; 
	/**
	 * Owned by the caller; the total count and each accepted asset are written into it in place.
	 */
	AssetSearchResult result = null;
	
	/**
	 * Collects text across however many characters() calls one field takes; it is emptied after
	 * each field.
	 */
	final StringBuffer text = new StringBuffer();
	/**
	 * 0 means no field is being read, so text is ignored. Any other value is one of the constants
	 * below, set in startElement from the element's name attribute.
	 */
	int state = 0;
	/**
	 * The doc being filled. It is null outside a doc, and then endElement applies no fields.
	 */
	VideoAsset asset = null;

	/**
	 * Field states. endElement chooses which setter receives the buffered text by the current
	 * value.
	 */
	final int stateAssetName = 1;
	final int stateAssetType = 2;
	final int stateCategory = 3;
	final int stateClickTotal = 4;
	final int stateAfterClickTotal = 5;
	final int stateBeforeId = 6;
	final int stateId = 7;
	final int stateAfterId = 8;
	final int stateIntroduction = 9;
	final int stateIsFinished = 10;
	final int stateItemId = 11;
	final int stateKey = 12;
	final int stateAfterKey = 13;
	final int stateBeforeOplusPhoto = 14;
	final int stateOplusPhoto = 15;
	final int stateOplusThumb = 16;
	final int stateOrigin = 17;
	final int stateOriginType = 18;
	final int statePersonnel1 = 19;
	final int statePersonnel2 = 20;
	final int statePinyin = 21;
	final int stateAfterPinyin = 22;
	final int stateResourcesCode = 23;
	final int stateResourcesName = 24;
	final int stateScore = 25;
	final int stateShowTime = 26;
	final int stateSmallPhoto = 27;
	final int stateTotal = 28;
	final int stateType = 29;
	final int stateVote = 30;
	final int stateYear = 31;
	final int stateIdx = 32;
	final int stateUpdateInfo = 33;
	final int stateListInfo = 34;

	public AssetListSaxHandler(Context context, AssetSearchResult result) {
		super();
		this.result = result;
		this.context = context;
	}

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
		
		// Text read while no field is selected is dropped, such as whitespace between elements.
		if (state > 0) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		
		if (localName.equals("doc")) {
			
			if (asset != null) {
				// The clone, not the working object, goes into both the cache and the result list.
				VideoAsset recycled = (VideoAsset)asset.clone();
				
				// to check sanity before adding to result set
				if (recycled.getAssetId() > 0) {
					// Cached under its key and assetType, the same pair that
					// VideoAssetMap.getAsset joins into its lookup key.
					VideoAssetMap.getInstance().putAsset(recycled.getKey(), recycled.getAssetType(), recycled);
					result.getAssets().add(recycled);
				}
				// With asset null, field ends are ignored until the next doc begins.
				asset = null;
			}
			
		} else {
		
			// Outside a doc, the buffer and state are left as they are.
			if (asset != null) {
				// Most values are trimmed. Photo, thumb, small-photo and origin keep their raw
				// text, and the three image fields get AppConfig.imageServerUrl prepended.
				switch (state) {
				case stateAssetName:
					asset.setAssetName(text.toString().trim());
					break;
				case stateAssetType:
					asset.setAssetType(text.toString().trim());
					break;
				case stateCategory:
					asset.setCategory(text.toString().trim());
					break;
				case stateClickTotal:
					asset.setClickTotal(text.toString().trim());
					break;
				case stateId:
					// The String overload parses a long. If the text is unparsable, the id stays 0
					// and the doc is later dropped.
					asset.setAssetId(text.toString().trim());
					break;
				case stateIntroduction:
					asset.setIntroduction(text.toString().trim());
					break;
				case stateIsFinished:
					asset.setFinished(text.toString().trim());
					break;
				case stateItemId:
					asset.setItemId(text.toString().trim());
					break;
				case stateKey:
					asset.setKey(text.toString().trim());
					break;
				case stateOplusPhoto:
					asset.setOplusPhoto(AppConfig.imageServerUrl + text.toString());
					break;
				case stateOplusThumb:
					asset.setOplusThumb(AppConfig.imageServerUrl + text.toString());
					break;
				case stateOrigin:
					asset.setOrigin(text.toString());
					break;
				case statePersonnel1:
					asset.setPersonnel1(text.toString().trim());
					break;
				case statePersonnel2:
					asset.setPersonnel2(text.toString().trim());
					break;
				case statePinyin:
					asset.setPinyin(text.toString().trim());
					break;
				case stateResourcesCode:
					asset.setResourcesCode(text.toString().trim());
					break;
				case stateResourcesName:
					// Drops the last character of the trimmed text: "xyz" is stored as "xy". Empty
					// text leaves the asset's default "".
					String r = text.toString().trim();
					if (r.length() > 0) {
						asset.setResourcesName(r.substring(0, r.length() - 1));
					}
					break;
				case stateScore:
					asset.setScore(text.toString().trim());
					break;
				case stateShowTime:
					asset.setShowTime(text.toString().trim());
					break;
				case stateSmallPhoto:
					asset.setSmallPhoto(AppConfig.imageServerUrl + text.toString());
					break;
				case stateTotal:
					asset.setTotal(text.toString().trim());
					break;
				case stateType:
					asset.setType(text.toString().trim());
					break;
				case stateVote:
					// If the vote text is unparsable, d stays -1, which is also VideoAsset's
					// default vote, and the error is logged at verbose level.
					double d = -1;
					String t = text.toString().trim();
					try {
						d = Double.parseDouble(t);
					} catch (Exception ex) {
						AppLog.logVerbose(tag, ex.toString());
					}
					asset.setVote(d);
					break;
				case stateYear:
					asset.setYear(text.toString().trim());
					break;
				case stateIdx:
					asset.setIdx(text.toString().trim());
					break;
				case stateUpdateInfo:
					asset.setUpdateinfo(text.toString().trim());
					break;
				case stateListInfo:
					asset.setListinfo(text.toString().trim());
					break;
				}
				// Reset after every field so the next field starts empty and text between fields
				// is ignored.
				text.delete(0, text.length());
				state = 0;
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes atts) throws SAXException {
		
		// Field elements are recognised by their name attribute, not by their tag name.
		String name = atts.getValue("name");
		
		if (localName.equals("result")) { // every time a search result appears
			try {
				// A missing or non-numeric numFound makes parseInt throw. The exception is
				// swallowed, and the result's count is left untouched.
				int ret = Integer.parseInt(atts.getValue("numFound"));
				AppLog.logVerbose(tag, "Found " + ret + " results.");
				result.setTotalCount(ret);
			} catch (Exception ex) {
				; // ignore
			}
			
		} else if (localName.equals("doc")) { // every time a search result item appears
			
			// A fresh asset for each doc, so no values carry over from the previous hit.
			asset = new VideoAsset();
			
		} else if (name != null) {
			// An unknown name leaves state unchanged. Because state is reset to 0 after each
			// field, that element's text is then ignored.
			if (name.equals("assetName")) {
				state = stateAssetName;
			} else if (name.equals("assetType")) {
				state = stateAssetType;
			} else if (name.equals("category")) {
				state = stateCategory;
			} else if (name.equals("showTime")) {
				state = stateShowTime;
			} else if (name.equals("id")) {
				state = stateId;
			} else if (name.equals("idx")) {
				state = stateIdx;
			} else if (name.equals("introduction")) {
				state = stateIntroduction;
			} else if (name.equals("itemId")) {
				state = stateItemId;
			} else if (name.equals("key")) {
				state = stateKey;
			} else if (name.equals("listinfo")) {
				state = stateListInfo;
			} else if (name.equals("oplusPhoto")) {
				state = stateOplusPhoto;
			} else if (name.equals("oplusThumb")) {
				state = stateOplusThumb;
			} else if (name.equals("origin")) {
				state = stateOrigin;
			} else if (name.equals("origintype")) {
				state = stateOriginType;
			} else if (name.equals("personnel1")) {
				state = statePersonnel1;
			} else if (name.equals("personnel2")) {
				state = statePersonnel2;
			} else if (name.equals("pinyin")) {
				state = statePinyin;
			} else if (name.equals("resourcesCode")) {
				state = stateResourcesCode;
			} else if (name.equals("resourcesName")) {
				state = stateResourcesName;
			} else if (name.equals("score")) {
				state = stateScore;
			} else if (name.equals("type")) {
				state = stateType;
			} else if (name.equals("year")) {
				state = stateYear;
			} else if (name.equals("updateinfo")) {
				state = stateUpdateInfo;
			} else if (name.equals("isFinished")) {
				state = stateIsFinished;
			} else if (name.equals("total")) {
				state = stateTotal;
			} else if (name.equals("vote")) {
				state = stateVote;
			} else if (name.equals("clickTotal")) {
				state = stateClickTotal;
			} else if (name.equals("smallPhoto")) {
				state = stateSmallPhoto;
			}
		}
	}

}
