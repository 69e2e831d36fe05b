package com.google.firebase.icing;

public final class R {
  private R() {}

  public static final class attr {
    public static final int allowShortcuts = 2130968615;
    public static final int contentProviderUri = 2130968756;
    public static final int corpusId = 2130968761;
    public static final int corpusVersion = 2130968762;
    public static final int defaultIntentAction = 2130968769;
    public static final int defaultIntentActivity = 2130968770;
    public static final int defaultIntentData = 2130968771;
    public static final int documentMaxAgeSecs = 2130968781;
    public static final int featureType = 2130968831;
    public static final int indexPrefixes = 2130968876;
    public static final int inputEnabled = 2130968878;
    public static final int noIndex = 2130969075;
    public static final int paramName = 2130969085;
    public static final int paramValue = 2130969086;
    public static final int perAccountTemplate = 2130969092;
    public static final int schemaOrgProperty = 2130969164;
    public static final int schemaOrgType = 2130969165;
    public static final int searchEnabled = 2130969170;
    public static final int searchLabel = 2130969173;
    public static final int sectionContent = 2130969175;
    public static final int sectionFormat = 2130969176;
    public static final int sectionId = 2130969177;
    public static final int sectionType = 2130969178;
    public static final int sectionWeight = 2130969179;
    public static final int semanticallySearchable = 2130969183;
    public static final int settingsDescription = 2130969184;
    public static final int sourceClass = 2130969196;
    public static final int subsectionSeparator = 2130969216;
    public static final int toAddressesSection = 2130969302;
    public static final int trimmable = 2130969312;
    public static final int userInputSection = 2130969324;
    public static final int userInputTag = 2130969325;
    public static final int userInputValue = 2130969326;

    private attr() {}
  }

  public static final class id {
    public static final int contact = 2131296578;
    public static final int date = 2131296606;
    public static final int demote_common_words = 2131296636;
    public static final int demote_rfc822_hostnames = 2131296637;
    public static final int email = 2131296696;
    public static final int html = 2131296771;
    public static final int icon_uri = 2131296777;
    public static final int index_entity_types = 2131296820;
    public static final int instant_message = 2131296823;
    public static final int intent_action = 2131296827;
    public static final int intent_activity = 2131296828;
    public static final int intent_data = 2131296829;
    public static final int intent_data_id = 2131296830;
    public static final int intent_extra_data = 2131296831;
    public static final int large_icon_uri = 2131296847;
    public static final int match_global_nicknames = 2131296918;
    public static final int omnibox_title_section = 2131297043;
    public static final int omnibox_url_section = 2131297044;
    public static final int plain = 2131297138;
    public static final int rfc822 = 2131297203;
    public static final int text1 = 2131297410;
    public static final int text2 = 2131297411;
    public static final int thing_proto = 2131297425;
    public static final int url = 2131297531;

    private id() {}
  }

  public static final class styleable {
    public static final int Corpus_contentProviderUri = 0x00000000;
    public static final int Corpus_corpusId = 0x00000001;
    public static final int Corpus_corpusVersion = 0x00000002;
    public static final int Corpus_documentMaxAgeSecs = 0x00000003;
    public static final int Corpus_perAccountTemplate = 0x00000004;
    public static final int Corpus_schemaOrgType = 0x00000005;
    public static final int Corpus_semanticallySearchable = 0x00000006;
    public static final int Corpus_trimmable = 0x00000007;
    public static final int FeatureParam_paramName = 0x00000000;
    public static final int FeatureParam_paramValue = 0x00000001;
    public static final int GlobalSearchCorpus_allowShortcuts = 0x00000000;
    public static final int GlobalSearchSection_sectionContent = 0x00000000;
    public static final int GlobalSearchSection_sectionType = 0x00000001;
    public static final int GlobalSearch_defaultIntentAction = 0x00000000;
    public static final int GlobalSearch_defaultIntentActivity = 0x00000001;
    public static final int GlobalSearch_defaultIntentData = 0x00000002;
    public static final int GlobalSearch_searchEnabled = 0x00000003;
    public static final int GlobalSearch_searchLabel = 0x00000004;
    public static final int GlobalSearch_settingsDescription = 0x00000005;
    public static final int IMECorpus_inputEnabled = 0x00000000;
    public static final int IMECorpus_sourceClass = 0x00000001;
    public static final int IMECorpus_toAddressesSection = 0x00000002;
    public static final int IMECorpus_userInputSection = 0x00000003;
    public static final int IMECorpus_userInputTag = 0x00000004;
    public static final int IMECorpus_userInputValue = 0x00000005;
    public static final int SectionFeature_featureType = 0x00000000;
    public static final int Section_indexPrefixes = 0x00000000;
    public static final int Section_noIndex = 0x00000001;
    public static final int Section_schemaOrgProperty = 0x00000002;
    public static final int Section_sectionFormat = 0x00000003;
    public static final int Section_sectionId = 0x00000004;
    public static final int Section_sectionWeight = 0x00000005;
    public static final int Section_subsectionSeparator = 0x00000006;
    public static final int[] AppDataSearch = new int[] {};
    public static final int[] Corpus = new int[] {
      R.attr.contentProviderUri,
      R.attr.corpusId,
      R.attr.corpusVersion,
      R.attr.documentMaxAgeSecs,
      R.attr.perAccountTemplate,
      R.attr.schemaOrgType,
      R.attr.semanticallySearchable,
      R.attr.trimmable
    };
    public static final int[] FeatureParam = new int[] {
      R.attr.paramName,
      R.attr.paramValue
    };
    public static final int[] GlobalSearch = new int[] {
      R.attr.defaultIntentAction,
      R.attr.defaultIntentActivity,
      R.attr.defaultIntentData,
      R.attr.searchEnabled,
      R.attr.searchLabel,
      R.attr.settingsDescription
    };
    public static final int[] GlobalSearchCorpus = new int[] {
      R.attr.allowShortcuts
    };
    public static final int[] GlobalSearchSection = new int[] {
      R.attr.sectionContent,
      R.attr.sectionType
    };
    public static final int[] IMECorpus = new int[] {
      R.attr.inputEnabled,
      R.attr.sourceClass,
      R.attr.toAddressesSection,
      R.attr.userInputSection,
      R.attr.userInputTag,
      R.attr.userInputValue
    };
    public static final int[] Section = new int[] {
      R.attr.indexPrefixes,
      R.attr.noIndex,
      R.attr.schemaOrgProperty,
      R.attr.sectionFormat,
      R.attr.sectionId,
      R.attr.sectionWeight,
      R.attr.subsectionSeparator
    };
    public static final int[] SectionFeature = new int[] {
      R.attr.featureType
    };

    private styleable() {}
  }
}
