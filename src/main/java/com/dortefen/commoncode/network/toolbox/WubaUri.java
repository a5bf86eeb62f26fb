package com.dortefen.commoncode.network.toolbox;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * A mutable URI reference split into scheme, authority, path, query parameters
 * and fragment.
 */
public class WubaUri {

  /** This character divides the scheme from the rest of the URI */
  private static final char SCHEME_SEPARATOR = ':';

  /** Indicates that something was not found. */
  private static final int NOT_FOUND = -1;

  /** This character indicates the start of an optional fragment */
  private static final char FRAGMENT_SEPARATOR = '#';

  public String getTag() {
    return TAG;
  }

  public void setTag(String TAG) {
    this.TAG = TAG;
  }

  private String TAG;



  /** The scheme, without the ':' separator */
  private String mScheme;

  /**
   * Caches the toString result; reset whenever a component is changed.
   */
  private String mUriString;

  /** This is the raw authority and may include other fields as well */
  private String mAuthority;

  /** This is the complete path, not stopping at slashes */
  private String mPath;

  /** The query parameters in their original order */
  private LinkedHashMap<String, String> mQueryMap;

  /** The optional fragment, without the leading '#' */
  private String mFragment;

  public WubaUri() {
  }

  /**
   *
   * Constructor the WubaUri from an already encoded URI string.
   * <p>
   * It will parse out the scheme, authority, path, query, and fragment.
   *
   * @param uriString A URI; if null or empty nothing is parsed.
   */
  public WubaUri(String uriString) {
    // Null or empty input leaves every field null, including the query map.
    if(TextUtils.isEmpty(uriString))
      return;
    uriString = removeBackSlantInUri(uriString);
    mUriString = uriString;
    // This is the first ':' anywhere in the string, so a ':' in the path or query is also taken as
    // the separator if no scheme precedes it.
    int schemeSeperatorIndex = findSchemeSeparator(uriString);
    mScheme = parseScheme(uriString, schemeSeperatorIndex);
    mAuthority = parseAuthority(uriString, schemeSeperatorIndex);
    mPath = parsePath(uriString, schemeSeperatorIndex);
    mQueryMap = parseQueryToMap(uriString, schemeSeperatorIndex);
    mFragment = parseFragment(uriString, schemeSeperatorIndex);
  }

  /**
   * 将URI中query和fragment之前的反斜杠替换为/
   */
  public static String removeBackSlantInUri(String uriString) {
    if (TextUtils.isEmpty(uriString))
      return "";
    char[] rets = uriString.toCharArray();
    int uriLength = rets.length;
    for (int i = 0; i < uriLength; i++) {
      char code = rets[i];
      if (code == FRAGMENT_SEPARATOR || code == '?')
        break;
      if(code == '\\')
        rets[i]='/';
    }
    return new String(rets);
  }

  /**
   * Adds a query parameter to the WubaUri. If name already exists, will override
   * it.
   *
   * @param key
   * @param value
   */
  public void appendQueryParameter(String key, String value) {
    // A key that already exists keeps its original position in the map, because it is a
    // LinkedHashMap, and only its value changes.
    mQueryMap.put(key, value);
    mUriString = null;
  }

  /**
   * Removes the query parameter with the key.
   * @param key
   * @return previous value If the value did not previously exist, null is returned.
   */
  public String removeQueryParameter(String key) {
    mUriString = null;
    return mQueryMap.remove(key);
  }

  /**
   * Gets the scheme of the WubaUri.
   * @return The scheme component
   */
  public String getScheme() {
    return noNullString(mScheme);
  }

  /**
   * Gets the authority of the WubaUri.
   * @return The authority component
   */
  public String getAuthority() {
    return noNullString(mAuthority);
  }

  /**
   * Gets the path of the WubaUri. This is between the authority and the query.
   * @return The Path component
   */
  public String getPath() {
    return noNullString(mPath);
  }



  /**
   * Gets the query parameter value with the key.
   * @param key
   * @return null if there is no such key-value pair.
   */
  public String getQueryParameter(String key) {
    return mQueryMap.get(key);
  }



  /**
   * Gets the fragment.
   * @return null if it is not set
   */
  public String getFragment() {
    // Unlike the other getters, this can return null.
    return mFragment ;
  }


  /**
   * set the scheme
   * @param scheme
   */
  public void setScheme(String scheme) {
    mScheme = scheme;
    mUriString = null;
  }

  /**
   * set the authority
   * @param authority
   */
  public void setAuthority(String authority) {
    mAuthority = authority;
    mUriString = null;
  }

  /**
   * set the path
   * @param path
   */
  public void setPath(String path) {
    mPath = path;
    mUriString = null;
  }

  /**
   * set the fragment
   * @param fragment
   */
  public void setFragment(String fragment) {
    mFragment = fragment;
    mUriString = null;
  }


  /**
   * check the query param contain key
   * @param key
   * @return
   */
  public boolean containQueryParamer(String key) {
    return mQueryMap.containsKey(key);
  }


  /**
   * 返回不包含query parameter和fragment的url
   * @return
   */
  public String toStringNoQueryAndFragment() {
    return composeUrl(mScheme, mAuthority, mPath, null, null);
  }

  /**
   * The result is cached in mUriString, and the setters clear it. After parsing, it holds the
   * backslash-normalized input string, not a recomposed one.
   */
  @Override
  public String toString() {
    if(mUriString == null) {
      // Query values are not encoded here. Use getEncodedUrl for a percent-encoded query.
      mUriString = composeUrl(mScheme, mAuthority, mPath, getQuery(), mFragment);
    }
    return mUriString;
  }


  public String getEncodedUrl() {
    String encodedQuery = getEncodedQuery();
    return composeUrl(mScheme, mAuthority, mPath, encodedQuery, mFragment);
  }

  /**
   * An empty scheme yields "" whatever the other parts are. A null authority or path is appended
   * as the text "null".
   */
  public static String composeUrl(String scheme, String authority, String path, String query, String fragment) {
    StringBuilder builder = new StringBuilder();
    if(TextUtils.isEmpty(scheme))
      return builder.toString();

    builder.append(scheme);
    builder.append("://");
    builder.append(authority);

    builder.append(path);
    if(TextUtils.isEmpty(query) && TextUtils.isEmpty(fragment))
      return builder.toString();
    else if(TextUtils.isEmpty(query) && !TextUtils.isEmpty(fragment)) {
      builder.append("?").append(FRAGMENT_SEPARATOR).append(fragment);
      return builder.toString();
    }
    else {
      builder.append("?");
      builder.append(query);
      if(TextUtils.isEmpty(fragment))
        return builder.toString();
      else
        return builder.append(FRAGMENT_SEPARATOR).append(fragment).toString();

    }
  }


  public String getEncodedQuery(){
    List<BasicNameValuePair> paramPairs = new ArrayList<BasicNameValuePair>();
    Iterator<Entry<String, String>> iterator = mQueryMap.entrySet().iterator();
    while(iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();
      paramPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
    }
    // The query is form-encoded as UTF-8. Entries are kept in map order, including null values and
    // empty keys.
    return URLEncodedUtils.format(paramPairs,HTTP.UTF_8);
  }

  /**
   * Empty keys are dropped, and null or empty values become "k=". For example, {a=1,b=null} gives
   * "a=1&b=".
   */
  public String getQuery() {
    if(mQueryMap == null || mQueryMap.size() == 0)
      return "";
    StringBuilder params = new StringBuilder();
    Iterator<Entry<String, String>> iterator =  mQueryMap.entrySet().iterator();
    while(iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();
      String key = entry.getKey();
      String value = entry.getValue();
      if(TextUtils.isEmpty(key))
        continue;
      if(TextUtils.isEmpty(value)) {
        params.append(key).append("=").append("&");
      } else{
        params.append(key).append("=").append(value).append("&");
      }
    }
    if(params.length() > 0)
      params.deleteCharAt(params.length()-1);

    return params.toString();
  }


  private int findSchemeSeparator(String uriString) {
    return uriString.indexOf(SCHEME_SEPARATOR);
  }

  /**
   * The scheme is everything before the first ':'. With no ':' it is null.
   */
  private String parseScheme(String uriString, int schemeSeperatorIndex) {
    return ((schemeSeperatorIndex == NOT_FOUND ) ? null : uriString.substring(0, schemeSeperatorIndex));
  }

  /**
   * With no ':' the index is -1, so a leading "//" (as in "//host/p") is still read as an
   * authority. The authority ends at the first '/', '?' or '#'.
   */
  private String parseAuthority(String uriString, int schemeSeperatorIndex) {
    int uriLength = uriString.length();
    if(uriLength > schemeSeperatorIndex + 2 && uriString.charAt(schemeSeperatorIndex + 1) == '/'
        && uriString.charAt(schemeSeperatorIndex + 2) == '/') {
      int startIndex = schemeSeperatorIndex + 3;         //true when exist double slash after scheme
      int index = startIndex;
      while(index < uriLength) {
        char c = uriString.charAt(index);
        if(c == '/' || c=='#' || c=='?')                   //judge the authority end with '/'or '#'or '?'
          break;
        index ++;
      }
      return uriString.substring(startIndex, index);
    } else {
      return null;
    }
  }

  private String parsePath(String uriString, int schemeSeperatorIndex) {
    // A scheme followed by nothing, or by anything but '/', has no path, so "mailto:x" gives null.
    if(schemeSeperatorIndex > -1 && (schemeSeperatorIndex + 1) == uriString.length())
      return null;
    else if(schemeSeperatorIndex > -1 && uriString.charAt(schemeSeperatorIndex + 1) != '/')
      return null;
    int uriLength = uriString.length();
    int startIndex;
    if(uriLength > schemeSeperatorIndex + 2 && uriString.charAt(schemeSeperatorIndex + 1) == '/'
            && uriString.charAt(schemeSeperatorIndex + 2) == '/') {
      // skip the authority; the path starts at the next '/'
      int index = schemeSeperatorIndex + 3;
      while (index < uriLength) {
        char c = uriString.charAt(index);
        if (c == FRAGMENT_SEPARATOR)
          return "";
        if (c == '/') {
          startIndex = index;
          break;
        }
        if (c == '?')
          return "";
        index++;
      }
      startIndex = index;
    } else {
        // With no scheme the index is -1, so the path starts at position 0.
        startIndex = schemeSeperatorIndex+1;
    }
    int index = startIndex;
    while (index < uriLength) {
        char c = uriString.charAt(index);
        if (c == FRAGMENT_SEPARATOR || c == '?')
            break;
        index++;
    }
    return uriString.substring(startIndex, index);
  }

  private String parseQuery(String uriString, int schemeSeperatorIndex) {
    // The search starts at the scheme separator. If '#' comes before '?', the '?' belongs to the
    // fragment and there is no query.
    int startIndex = uriString.indexOf('?', schemeSeperatorIndex);
    if(startIndex == -1)
      return null;
    else {
      int endIndex = findFragmentSeparator(uriString, schemeSeperatorIndex);
      if(endIndex == -1)
        return uriString.substring(startIndex+1);
      else if(endIndex < startIndex)
        return null;
      else
        return uriString.substring(startIndex+1, endIndex);
    }
  }

  private LinkedHashMap<String, String> parseQueryToMap(String uriString, int schemeSeperatorIndex) {
    String query = parseQuery(uriString, schemeSeperatorIndex);
    LinkedHashMap<String, String> queryMap = new LinkedHashMap<String, String>();
    if(query == null)
      return queryMap;
    // Splitting "a=1&b&c=x=y" gives a=1 and b=null. The entry c is skipped because it has three
    // parts. With duplicate keys, the last value wins and stays at the first key's position.
    String[] qpAndQvs = query.split("\\&");
    if(qpAndQvs == null || qpAndQvs.length == 0)
      return queryMap;
    for(String qpAndQv : qpAndQvs) {
      String[] qvs = qpAndQv.split("\\=");
      if(qvs == null || qvs.length ==0 || qvs.length > 2) {
        continue;
      }else {
        if(qvs.length == 1) {
          queryMap.put(qvs[0], null);
        } else {
          queryMap.put(qvs[0], qvs[1]);
        }
      }
    }

    return queryMap;
  }


  private int findFragmentSeparator(String uriString, int schemeSeperatorIndex) {
    return uriString.indexOf(FRAGMENT_SEPARATOR, schemeSeperatorIndex);
  }

  private String parseFragment(String uriString, int schemeSeperatorIndex) {
    int fragmentIndex = findFragmentSeparator(uriString, schemeSeperatorIndex);
    if (fragmentIndex == NOT_FOUND) {
      return null;
    }
    return uriString.substring(fragmentIndex + 1);
  }

  /**
   * The match is case-sensitive, so ".PNG" returns false. The query is not examined.
   */
  public boolean isImageUrl() {
    if(mPath != null && (mPath.endsWith(".png") || mPath.endsWith(".jpg") || mPath.endsWith(".gif")))
      return true;
    else
      return false;
  }

  private String noNullString(String str) {
    return str == null ? "" : str;
  }



}
