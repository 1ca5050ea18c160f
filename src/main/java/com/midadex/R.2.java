package com.midadex;

public final class R {

    public final static class string {

        public final static int L_DEL_SDKCOMMON_StatusChanged = 2131037362;

        public final static int L_DEL_SDKCOMMON_Status_Assigned = 2131037333;

        public final static int L_DEL_SDKCOMMON_Status_Finished = 2131037335;

        public final static int L_DEL_SDKCOMMON_Status_Transcribing = 2131037334;

        public final static int L_DEL_SDKCOMMON_Status_Unassigned = 2131037332;

        public final static int L_DEL_SDKCOMMON_Sunday = 2131037351;

        public final static int L_DEL_SDKCOMMON_Thursday = 2131037348;

        public final static int L_DEL_SDKCOMMON_TimeSuffix_AM = 2131037343;

        public final static int L_DEL_SDKCOMMON_TimeSuffix_PM = 2131037344;

        public final static int L_DEL_SDKCOMMON_Transcript = 2131037354;

        public final static int L_DEL_SDKCOMMON_Tuesday = 2131037346;

        public final static int L_DEL_SDKCOMMON_TypingPool = 2131037352;

        public final static int L_DEL_SDKCOMMON_Unknown = 2131037365;

        public final static int L_DEL_SDKCOMMON_Uploaded = 2131037360;

        public final static int L_DEL_SDKCOMMON_VerifyingChecksum = 2131037098;

        public final static int L_DEL_SDKCOMMON_Wednesday = 2131037347;

        public final static int L_DESHAKERPROCESS_Stabilizing = 2131040439;

        public final static int L_DEVICES_INPUTCHAN = 2131034671;

        public final static int L_DEVICES_PLAYDEV = 2131034673;

        public final static int L_DEVICES_PLAYVOLUME = 2131034680;

        public final static int L_DEVICES_RECVOLUME = 2131034672;

        public final static int L_DEVICES_SNDRECDEV = 2131034670;

        public final static int L_DIALOGMENU_DoNot = 2131039747;

        public final static int L_DIALOGMENU_ShowThis = 2131039867;

        public final static int L_DICTDOCKFILECOPYDLG_ThisFolder = 2131040103;

        public final static int L_DICTTRANSFEROPTIONSDLG_Anonymous = 2131039089;

        public final static int L_DICTTRANSFEROPTIONSDLG_QuotationMarks = 2131040140;

        public final static int L_DICTTRANSFEROPTIONSDLG_UserAccount = 2131039090;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG = 2131039091;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG2 = 2131039092;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG3 = 2131039093;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG4 = 2131039094;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG5 = 2131039095;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG6 = 2131039096;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG7 = 2131039097;

        public final static int L_DICTTRANSFEROPTIONSDLG_eG8 = 2131039098;

        public final static int L_DICTTRANSFEROPTIONS_CouldNot = 2131040314;

        public final static int L_DICTTRANSFEROPTIONS_CreateFolder = 2131040313;

        public final static int L_DICTTRANSFEROPTIONS_FolderDoesn = 2131040312;

        public final static int L_DICTTRANSFEROPTIONS_InvalidFolder = 2131040306;

        public final static int L_DICTTRANSFEROPTIONS_InvalidFormat = 2131040304;

        public final static int L_DICTTRANSFEROPTIONS_InvalidPort = 2131040296;

        public final static int L_DICTTRANSFEROPTIONS_InvalidType = 2131040299;

        public final static int L_DICTTRANSFEROPTIONS_InvalidUser = 2131040300;

        public final static int L_DICTTRANSFEROPTIONS_LocalFolder = 2131040295;

        public final static int L_DICTTRANSFEROPTIONS_LocalFolder2 = 2131040307;

        public final static int L_DICTTRANSFEROPTIONS_PleaseSelect = 2131040310;

        public final static int L_DICTTRANSFEROPTIONS_ReceiveMethod = 2131040294;

        public final static int L_DICTTRANSFEROPTIONS_ShowConsole = 2131040309;

        public final static int L_DICTTRANSFEROPTIONS_TheSpecified = 2131040311;

        public final static int L_DICTTRANSFEROPTIONS_WarningDictations = 2131040303;

        public final static int L_DICTTRANSFEROPTIONS_WarningDictations2 = 2131040308;

        public final static int L_DICTTRANSFEROPTIONS_eG = 2131040297;

        public final static int L_DICTTRANSFEROPTIONS_eG2 = 2131040298;

        public final static int L_DICTTRANSFEROPTIONS_eG3 = 2131040301;

        public final static int L_DICTTRANSFEROPTIONS_eG4 = 2131040302;

        public final static int L_DICTTRANSFEROPTIONS_eG5 = 2131040305;

        public final static int L_DICT_Dock_AudioRecording = 2131034971;

        public final static int L_DICT_Dock_AutoSend = 2131034982;

        public final static int L_DICT_Dock_AutoSendAfterLoad = 2131034968;

        public final static int L_DICT_Dock_Browse = 2131034963;

        public final static int L_DICT_Dock_DeleteAfterLoading = 2131034965;

        public final static int L_DICT_Dock_Error_SoundCard = 2131034985;

        public final static int L_DICT_Dock_Error_TransferStart = 2131034984;

        public final static int L_DICT_Dock_FileTransfer = 2131034961;

        public final static int L_DICT_Dock_FolderLocate = 2131034970;

        public final static int L_DICT_Dock_FolderSelect = 2131034969;

        public final static int L_DICT_Dock_Group_Dictation = 2131034980;

        public final static int L_DICT_Dock_Group_Recording = 2131034972;

        public final static int L_DICT_Dock_HighSpeed_Enable = 2131034978;

        public final static int L_DICT_Dock_HighSpeed_Speed = 2131034979;

        public final static int L_DICT_Dock_InputChannel = 2131034974;

        public final static int L_DICT_Dock_LoadFromFolder = 2131034962;

        public final static int L_DICT_Dock_LoadSubFolders = 2131034964;

        public final static int L_DICT_Dock_ModifiedSince = 2131034967;

        public final static int L_DICT_Dock_Name = 2131034981;

        public final static int L_DICT_Dock_OnlyLoadNewer = 2131034966;

        public final static int L_DICT_Dock_PleaseConnect = 2131034983;

        public final static int L_DICT_Dock_PressDone = 2131034987;

        public final static int L_DICT_Dock_RecordDevice = 2131034973;

        public final static int L_DICT_Dock_RecordLevel = 2131034975;

        public final static int L_DICT_Dock_Recording = 2131034986;

        public final static int L_DICT_Dock_RestartForChanges = 2131034988;

        public final static int L_DICT_Dock_VoiceActivate_Enable = 2131034976;

        public final static int L_DICT_Dock_VoiceActivate_Level = 2131034977;

        public final static int L_DICT_Trans_Address_Col = 2131035030;

        public final static int L_DICT_Trans_Custom_CommandLine_Col = 2131035023;

        public final static int L_DICT_Trans_Custom_Dialog = 2131035024;

        public final static int L_DICT_Trans_Custom_Files_BAT = 2131035026;

        public final static int L_DICT_Trans_Custom_Files_EXE = 2131035025;

        public final static int L_DICT_Trans_Custom_Options = 2131035022;

        public final static int L_DICT_Trans_Delegate_About = 2131035006;

        public final static int L_DICT_Trans_Delegate_Options = 2131035005;

        public final static int L_DICT_Trans_EmailAddress_Col = 2131035033;

        public final static int L_DICT_Trans_Email_AutoSplit_Col = 2131035013;

        public final static int L_DICT_Trans_Email_Destination = 2131035010;

        public final static int L_DICT_Trans_Email_Format_Col = 2131035012;

        public final static int L_DICT_Trans_Email_Options = 2131035009;

        public final static int L_DICT_Trans_Email_SendTest = 2131035016;

        public final static int L_DICT_Trans_Email_Settings = 2131035014;

        public final static int L_DICT_Trans_Email_Subject = 2131035011;

        public final static int L_DICT_Trans_Email_Test = 2131035015;

        public final static int L_DICT_Trans_FTP_Options = 2131035007;

        public final static int L_DICT_Trans_FTP_Secure = 2131035008;

        public final static int L_DICT_Trans_FileCopy_Dialog_Dest = 2131035020;

        public final static int L_DICT_Trans_FileCopy_Dialog_Source = 2131035021;

        public final static int L_DICT_Trans_FileCopy_Folder_Dest_Col = 2131035018;

        public final static int L_DICT_Trans_FileCopy_Folder_Source_Col = 2131035019;

        public final static int L_DICT_Trans_FileCopy_Options = 2131035017;

        public final static int L_DICT_Trans_Folder_Col = 2131035036;

        public final static int L_DICT_Trans_Invalid_CommandLine = 2131035049;

        public final static int L_DICT_Trans_Invalid_EmailAddress = 2131035041;

        public final static int L_DICT_Trans_Invalid_Folder = 2131035047;

        public final static int L_DICT_Trans_Invalid_FolderCantWrite = 2131035048;

        public final static int L_DICT_Trans_Invalid_Method_Receive = 2131035040;

        public final static int L_DICT_Trans_Invalid_Method_Send = 2131035039;

        public final static int L_DICT_Trans_Invalid_ServerAddress = 2131035045;

        public final static int L_DICT_Trans_Invalid_Size = 2131035043;

        public final static int L_DICT_Trans_Invalid_SizeTooSmall = 2131035044;

        public final static int L_DICT_Trans_Invalid_SubjectFormat = 2131035042;

        public final static int L_DICT_Trans_Invalid_UserName = 2131035046;

        public final static int L_DICT_Trans_Method_Custom = 2131035003;

        public final static int L_DICT_Trans_Method_Custom_Tip = 2131035004;

        public final static int L_DICT_Trans_Method_Delegate = 2131034993;

        public final static int L_DICT_Trans_Method_Delegate_Tip_Download = 2131034995;

        public final static int L_DICT_Trans_Method_Delegate_Tip_Upload = 2131034994;

        public final static int L_DICT_Trans_Method_Email_Tip = 2131034999;

        public final static int L_DICT_Trans_Method_FTP = 2131034996;

        public final static int L_DICT_Trans_Method_FTP_Tip_Download = 2131034998;

        public final static int L_DICT_Trans_Method_FTP_Tip_Upload = 2131034997;

        public final static int L_DICT_Trans_Method_FileCopy = 2131035000;

        public final static int L_DICT_Trans_Method_FileCopy_Tip_Download = 2131035002;

        public final static int L_DICT_Trans_Method_FileCopy_Tip_Upload = 2131035001;

        public final static int L_DICT_Trans_Method_None = 2131034991;

        public final static int L_DICT_Trans_Method_None_Tip = 2131034992;

        public final static int L_DICT_Trans_Port_Col = 2131035031;

        public final static int L_DICT_Trans_ReceiveMethod = 2131034990;

        public final static int L_DICT_Trans_ResetToDefault = 2131035038;

        public final static int L_DICT_Trans_Retry_Count_Col = 2131035028;

        public final static int L_DICT_Trans_Retry_Interval_Col = 2131035029;

        public final static int L_DICT_Trans_Retry_Title = 2131035027;

        public final static int L_DICT_Trans_SecureConnection = 2131035032;

        public final static int L_DICT_Trans_SendMethod = 2131034989;

        public final static int L_DICT_Trans_TestConnection = 2131035034;

        public final static int L_DICT_Trans_To_Col = 2131035037;

        public final static int L_DICT_Trans_UserName_Col = 2131035035;

        public final static int L_DOCCONVERTER_UnsupportedWord = 2131040104;

        public final static int L_DOCFORMATS_LoadingDocument = 2131034446;

        public final static int L_DOCUMENTCONVERT_CannotConvert = 2131040408;

        public final static int L_DOCUMENTCONVERT_ConversionAborted = 2131040406;

        public final static int L_DOCUMENTCONVERT_EmptyFile = 2131040405;

        public final static int L_DOCUMENTCONVERT_FileOpen = 2131040412;

        public final static int L_DOCUMENTCONVERT_FolderAccess = 2131040407;

        public final static int L_DOCUMENTCONVERT_InvalidHTML = 2131040410;

        public final static int L_DOCUMENTCONVERT_MissingFile = 2131040404;

        public final static int L_DOCUMENTCONVERT_OutputFile = 2131040413;

        public final static int L_DOCUMENTCONVERT_OutputFile2 = 2131040414;

        public final static int L_DOCUMENTCONVERT_SavedTo = 2131040409;

        public final static int L_DOCUMENTCONVERT_ThisFile = 2131040411;

        public final static int L_DOCUMENT_FileIs = 2131040105;

        public final static int L_DONT = 2131034136;

        public final static int L_DPAUTOGAIN_PerformingAutomatic = 2131035507;

        public final static int L_DRCDISPLAY_Compressor4 = 2131039778;

        public final static int L_DRCDISPLAY_FastCompressor = 2131039784;

        public final static int L_DRCDISPLAY_HardLimit = 2131039787;

        public final static int L_DRCDISPLAY_HeavyCompressor = 2131039786;

        public final static int L_DRCDISPLAY_Infinite = 2131039789;

        public final static int L_DRCDISPLAY_Limiter = 2131039779;

        public final static int L_DRCDISPLAY_Limiter2 = 2131039782;

        public final static int L_DRCDISPLAY_NoiseGate = 2131039783;

        public final static int L_DRCDISPLAY_Presets = 2131039777;

        public final static int L_DRCDISPLAY_Ratio = 2131039781;

        public final static int L_DRCDISPLAY_Simple = 2131039776;

        public final static int L_DRCDISPLAY_SmoothCompressor = 2131039785;

        public final static int L_DRCDISPLAY_SoftLimit = 2131039788;

        public final static int L_DRCDISPLAY_Threshold = 2131039780;

        public final static int L_DROPBOX_CreateShare = 2131040463;

        public final static int L_DROPBOX_DownloadCompleted = 2131040282;

        public final static int L_DROPBOX_DownloadFile = 2131040280;

        public final static int L_DROPBOX_Downloading = 2131040281;

        public final static int L_DROPBOX_DropBoxLogin = 2131040284;

        public final static int L_DROPBOX_GetLink = 2131040462;

        public final static int L_DROPBOX_PreparingRequest = 2131040272;

        public final static int L_DROPBOX_PreparingUpload = 2131040278;

        public final static int L_DROPBOX_RemoteCopy = 2131040460;

        public final static int L_DROPBOX_RemoteMove = 2131040461;

        public final static int L_DROPBOX_RequestAccess = 2131040274;

        public final static int L_DROPBOX_RequestAccount = 2131040275;

        public final static int L_DROPBOX_RequestAccount2 = 2131040276;

        public final static int L_DROPBOX_RequestCompleted = 2131040273;

        public final static int L_DROPBOX_RequestFile = 2131040283;

        public final static int L_DROPBOX_RequestToken = 2131040271;

        public final static int L_DROPBOX_UploadCompleted = 2131040279;

        public final static int L_DROPBOX_UploadFile = 2131040277;

        public final static int L_DSBASE_InvalidDevice = 2131037595;

        public final static int L_DSBASE_YouHave = 2131037594;

        public final static int L_DSCAPTURESOURCE_DriverInstallation = 2131039791;

        public final static int L_DSCAPTURESOURCE_TheCapture = 2131039793;

        public final static int L_DSCAPTURESOURCE_UnableTo = 2131039792;

        public final static int L_DSCAPTURESOURCE_YouWill = 2131039794;

        public final static int L_DSCAPTURESOURCE_willAttempt = 2131039790;

        public final static int L_DSS_DecodingDSS = 2131037797;

        public final static int L_DSS_UnableTo = 2131037798;

        public final static int L_DSS_UnableTo2 = 2131037799;

        public final static int L_DVDAUTHOR_AuthoringVideo = 2131037281;

        public final static int L_DVDAUTHOR_UnableTo = 2131037280;

        public final static int L_DVDTITLESET_ConvertingVideo = 2131037284;

        public final static int L_DVDTITLESET_EncodingRoot = 2131039871;

        public final static int L_DVDTITLESET_EncodingRoot2 = 2131039873;

        public final static int L_DVDTITLESET_EncodingTitle = 2131039872;

        public final static int L_DVDTITLESET_EncodingTitle2 = 2131039874;

        public final static int L_DVDTITLESET_ErrorEncoding = 2131037283;

        public final static int L_DVDTITLESET_InsufficientFree = 2131037282;

        public final static int L_DVS_Component_FunctionLoad_Error = 2131035523;

        public final static int L_DVS_Component_Load_Error = 2131035522;

        public final static int L_DVS_DLL_Load_Error = 2131035518;

        public final static int L_DVS_DVS_Format_Error = 2131035513;

        public final static int L_DVS_DVS_Open_Error = 2131035512;

        public final static int L_DVS_DVS_SubFormat_Error = 2131035514;

        public final static int L_DVS_Decoding_Error = 2131035520;

        public final static int L_DVS_Decoding_Invalid_Error = 2131035521;

        public final static int L_DVS_Function_Load_Error = 2131035519;

        public final static int L_DVS_Header_ByteCount_Error = 2131035517;

        public final static int L_DVS_Header_Error = 2131035516;

        public final static int L_DVS_No_Further_Information = 2131035508;

        public final static int L_DVS_Resource_Find_Error = 2131035509;

        public final static int L_DVS_Resource_Load_Error = 2131035510;

        public final static int L_DVS_Resource_Write_Error = 2131035511;

        public final static int L_DVS_Temp_Error = 2131035515;

        public final static int L_Data = 2131034174;

        public final static int L_Date = 2131034322;

        public final static int L_Deactivated = 2131034162;

        public final static int L_Deadline = 2131034397;

        public final static int L_Default = 2131034163;

        public final static int L_Delete = 2131034176;

        public final static int L_Delete_3dots = 2131034177;

        public final static int L_DialogCaptionLXAAmplify = 2131035534;

        public final static int L_DialogCaptionLXADistortion = 2131035620;

        public final static int L_DialogCaptionLXADoppler = 2131035613;

        public final static int L_DialogCaptionLXADynamicRange = 2131035545;

        public final static int L_DialogCaptionLXAEcho = 2131035557;

        public final static int L_DialogCaptionLXAEffectChain = 2131035529;

        public final static int L_DialogCaptionLXAEnvelope = 2131035584;

        public final static int L_DialogCaptionLXAEqualizer = 2131035570;

        public final static int L_DialogCaptionLXAFlangerAnd = 2131035610;

        public final static int L_DialogCaptionLXAHighPass = 2131035552;

        public final static int L_DialogCaptionLXAINPUT = 2131035535;

        public final static int L_DialogCaptionLXALPEffect = 2131035615;

        public final static int L_DialogCaptionLXANormalize = 2131035539;

        public final static int L_DialogCaptionLXAPSProfile = 2131035593;

        public final static int L_DialogCaptionLXAPan = 2131035589;

        public final static int L_DialogCaptionLXAPhaser = 2131035603;

        public final static int L_DialogCaptionLXAReverb = 2131035576;

        public final static int L_DialogCaptionLXASpeedAndPitchChange = 2131035594;

        public final static int L_DialogCaptionLXATremolo = 2131035612;

        public final static int L_DialogCaptionLXAVibrato = 2131035611;

        public final static int L_DialogCaptionLXAVoiceChange = 2131035632;

        public final static int L_DialogCaptionLXAWahwah = 2131035614;

        public final static int L_DialogCaptionReduceVocal = 2131035602;

        public final static int L_DiskNumber = 2131034314;

        public final static int L_Distributed_by = 2131034392;

        public final static int L_DotDotDot = 2131034189;

        public final static int L_DownloadFailed = 2131034166;

        public final static int L_Downloading = 2131034165;

        public final static int L_EFFECTADVANCEDAUTOSPECTRALNOISEREDUCTIONDLG_AutoSpectral = 2131040249;

        public final static int L_EFFECTADVANCEDAUTOSPECTRALNOISEREDUCTIONDLG_Proportion = 2131040250;

        public final static int L_EFFECTADVANCEDDLG_0To = 2131038957;

        public final static int L_EFFECTADVANCEDDLG_0To2 = 2131038958;

        public final static int L_EFFECTADVANCEDDLG_10 = 2131038965;

        public final static int L_EFFECTADVANCEDDLG_102 = 2131038966;

        public final static int L_EFFECTADVANCEDDLG_12 = 2131038963;

        public final static int L_EFFECTADVANCEDDLG_122 = 2131038964;

        public final static int L_EFFECTADVANCEDDLG_7 = 2131038967;

        public final static int L_EFFECTADVANCEDDLG_72 = 2131038968;

        public final static int L_EFFECTADVANCEDDLG_AddLFE = 2131038990;

        public final static int L_EFFECTADVANCEDDLG_Amount = 2131038970;

        public final static int L_EFFECTADVANCEDDLG_Apply = 2131038903;

        public final static int L_EFFECTADVANCEDDLG_Attack = 2131038919;

        public final static int L_EFFECTADVANCEDDLG_Attenuate = 2131038920;

        public final static int L_EFFECTADVANCEDDLG_BandStop = 2131038996;

        public final static int L_EFFECTADVANCEDDLG_CenterFrequency = 2131038945;

        public final static int L_EFFECTADVANCEDDLG_ChangeCan = 2131038936;

        public final static int L_EFFECTADVANCEDDLG_DecayTime = 2131038910;

        public final static int L_EFFECTADVANCEDDLG_DegreeOf = 2131038915;

        public final static int L_EFFECTADVANCEDDLG_Delay = 2131038937;

        public final static int L_EFFECTADVANCEDDLG_Depth = 2131038938;

        public final static int L_EFFECTADVANCEDDLG_Depth2 = 2131038939;

        public final static int L_EFFECTADVANCEDDLG_Depth3 = 2131038995;

        public final static int L_EFFECTADVANCEDDLG_Diffusion = 2131038912;

        public final static int L_EFFECTADVANCEDDLG_Double = 2131038929;
    }
}
