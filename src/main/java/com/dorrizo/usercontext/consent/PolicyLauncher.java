/*
 * Holds the policy text shown when the terms link in GimbalTermsDialog is tapped, kept as a single
 * HTML fragment in a static constant that is passed to ConnectivityWebView. Beyond this constant
 * the class has only an empty package-private constructor.
 */
package com.dorrizo.usercontext.consent;

final class PolicyLauncher {

	static final String gimbalPolicy = "<div style=\"text-align: left;\">\n" + 
			"<p><b>Gimbal End-user Privacy Policy</b></p>\n" + 
			"\n" + 
			"<p>This is the Gimbal Privacy Policy (\"Policy\"). By using Gimbal you are agreeing to this Policy. Gimbal is provided by Northwind Beacon Corp., a company headquartered in California, U.S.A. (\"we\", \"us\" or \"our\"). This privacy policy describes how we collect and use the information collected via the Gimbal technology. It also describes the choices available to you regarding our use of your information and the privacy protections.</p>\n" + 
			"\n" + 
			"<p>Northwind Beacon Corp. has been awarded TRUSTe's Privacy Seal signifying that this privacy policy and practices have been reviewed by TRUSTe for compliance with <a href=\"http://www.truste.com/privacy-program-requirements/program_requirements_mobile_privacy\">TRUSTe's program requirements</a> including transparency, accountability and choice regarding the collection and use of your personal information. The TRUSTe program covers only information that is collected through the Gimbal technology, not Gimbal-Powered Apps (defined below).</p>\n" + 
			"\n" + 
			"<p>TRUSTe's mission, as an independent third party, is to accelerate online trust among consumers and organizations globally through its leading privacy Trustmark and innovative trust solutions. If you have questions or complaints regarding our privacy policy or practices, please contact us at privacy [at] northwind [dot] example. If you are not satisfied with our response you can contact <a href=\"https://feedback-form.truste.com/watchdog/request\">TRUSTe here</a>.</p>\n" + 
			"\n" + 
			"<p><b>Safe Harbor.</b></p>\n"
			+ "<p>We comply with the U.S. \u2013 E.U. Safe Harbor framework and the U.S. - Swiss Safe Harbor framework as set forth by the U.S. Department of Commerce regarding the collection, use, and retention of personal data from European Union member countries and Switzerland. We certify that we adhere to the Safe Harbor Privacy Principles of notice, choice, onward transfer, security, data integrity, access, and enforcement.  To learn more about the Safe Harbor program, and to view our certification, please visit <a href =\"http://www.export.gov/safeharbor/\">http://www.export.gov/safeharbor/</a>.</p>\n" + 
			"\n" + 
			"<p><b>What is Gimbal.</b></p>\n"
			+ "<p>Gimbal is technology included with certain third party applications to create a more personalized experience.  You will know what applications include Gimbal because Gimbal is designed so that you will be asked to enable it. Applications that use Gimbal may only use some of the information that Gimbal can collect. Gimbal's data collection and use for a particular application will be limited to only those features that have been included by that application. If you choose not to enable Gimbal, we will not collect or use the information described in this Policy. We refer to third-party applications and services that you have chosen to personalize with Gimbal as \"Gimbal-Powered Apps.\"</p>\n" + 
			"\n" + 
			"<p>This Policy applies only to Gimbal, and not to Gimbal-Powered Apps. Please refer to the privacy policies of Gimbal-Powered Apps to understand the privacy practices of such applications. The providers of Gimbal-Powered Apps may collect and/or use your information in different ways than we do and we are not responsible for Gimbal-Powered Apps.</p>\n" + 
			"\n" + 
			"<p><b>Your Choices & Privacy Protections</b></p>\n" + 
			"<p><b>Off by Default.</b> Gimbal will only share information with Gimbal-Powered Apps that you enable.</p>\n" + 
			"\n" + 
			"<p><b>Disabling Gimbal.</b> At any time, you can turn Gimbal OFF within Gimbal-Powered Apps. Gimbal also has settings that allow you to disable some of the types of information Gimbal uses on a feature-by-feature basis. Please refer to \"Privacy Controls\" within Gimbal to use these privacy settings. Note that only the specific features included by the Gimbal-Powered App will appear in the Privacy Controls center.</p>\n" + 
			"\n" + 
			"<p><b>Deleting Your Data.</b> You can delete the personal information Gimbal has collected and disable its future collection by selecting that option in the Privacy Controls center in Gimbal. Note, however, deleting information from Gimbal does not affect the information that was previously shared with Gimbal-Powered Apps. Please refer to the privacy policies of Gimbal-Powered Apps to better understand their privacy practices.</p>\n" + 
			"\n" + 
			"<p><b>How We Safeguard Your Data.</b> To help protect your privacy, we have attempted to limit the amount of data that is sent to our servers to the extent practical. While digital information is never 100% secure or error-free, we take reasonable safeguards to help protect your personal information that we store on your device and that we transmit to our servers, such as, for example, encrypting location information that is sent to our servers.</p>\n" + 
			"\n" + 
			"<p><b>Data Collection.</b> Gimbal does NOT collect your name, phone number, email address, contacts file, or call or text logs. <i>Depending on the features included by the Gimbal-Powered App you have enabled</i>, Gimbal may collect the following:</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with geofencing enabled</u>: periodic collection of your location (e.g., latitude/longitude coordinates) and time of day;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with proximity enabled</u>:  Gimbal may determine your proximity or location when/if your device is near any of our Bluetooth transmitters \u2013 small devices that may be placed, for example, in retail stores or other locations.</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with sound recognition enabled</u>:  when you activate the sound recognition feature, ambient sound is collected from your device's microphone.  The screen on your device will display an animation when this function is active to enable you to easily identify it is running. Ambient sound collection does not collect conversations or even entire words. Instead, it is designed to identify specific sounds designated by the Gimbal-Powered App;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with relevance enabled</u>: the names of the applications on your device and, if you use an Android device, how much you use them (e.g., frequency and duration of use), and\n" + 
			"\n" + 
			"<p>In addition, regardless of which Gimbal-Powered App you use, Gimbal may also collect:</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- information about your device (e.g., make, model, OS, and other similar information, but not phone number);</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- information about your version and use of Gimbal and Gimbal-Powered Apps such as use of features, functions, or clicks on notifications or content;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- information that you may enter into Gimbal such as designating a place (e.g., \"my gym\") or that you may voluntarily submit to us, for example, if you participate in a survey, provide us feedback, send us questions, or otherwise supply additional information or respond to our request for information.</p>\n" + 
			"\n" + 
			"<p><b>Data Use.</b> In addition to the other uses of your information described in this Policy, we may use and process the data we collect to:</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- notify us and Gimbal-Powered Apps when you arrive at or leave locations designated by such Gimbal-Powered Apps such as at a retailer's store or a particular section within a retailer's store;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- infer the places you visit most often, determine your frequency at these locations, and notify Gimbal-Powered Apps when you arrive at or leave those places;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- when you activate the sound recognition feature, infer you are listening to content designated by the Gimbal-Powered App;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- create a profile that may contain inferences that we or Gimbal-Powered Apps may make about you such as your age range, income range, gender, and interests (e.g., sports, cooking, music, etc.) (your \"Gimbal Profile\");</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- share your Gimbal Profile with Gimbal-Powered Apps to create a more personalized experience;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- provide, protect, and improve Gimbal and our systems and services;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- respond to requests that you may send us such as your request for information, your request for customer support, or your request to subscribe to a service we offer;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- protect our rights and the rights of our users;</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- inform you about Gimbal; and</p>\n" + 
			"\n" + 
			"<p style=\"padding-left: 30px;\">- Any other use we describe at the point where we collect the data.</p>\n" + 
			"\n" + 
			"<p>We may also use comments or feedback you voluntarily provide us about our products and services (including your name if you provide it) in our advertising, marketing, or promotional materials.</p>\n" + 
			"\n" + 
			"<p>To the extent permitted by applicable law, we reserve the right to combine the various types of data that we collect with data that we obtain from third parties or other sources. We may use the combined data for any of the purposes described in this Policy. Finally, we may de-identify, aggregate or otherwise make the data we collect anonymous and use that information for our business purposes. This privacy policy does not apply to data once it has been aggregated or de-identified.</p>\n" + 
			"\n" + 
			"<p><b>Cross-Border Transfer.</b> The information we collect is stored and processed on servers in the United States and may be transferred to other locations around the world. By using the Service you consent to the transfer of the information described in this Policy to locations that may be outside of the country in which you live, and such places may be in the United States, within one or more European countries, and/or in one or more countries within Asia.</p>\n" + 
			"\n" + 
			"<p><b>Data Sharing.</b> We do not share your personal information with others, except as indicated above and as follows: We may share your information with agents, service providers, vendors, contractors, or affiliates who process the data only on our behalf for the purposes set forth in this Policy. We may also share your information as required by law or in the interest of protecting or exercising our or others' legal rights, e.g., without limitation, in connection with requests from law enforcement officials and in connection with court proceedings. We may share or transfer your information in connection with a prospective or actual sale, merger, transfer or other reorganization of all or parts of our business. Finally, we may also share your information where you have granted us permission.</p>\n" + 
			"\n" + 
			"<p><b>Data Retention.</b> By default, Gimbal stores information on your device for up to sixty days and on our servers for up to one year (at which point information is overwritten on a rolling basis). You can shorten these time periods by selecting the delete option in the Privacy Controls center in Gimbal.</p>\n" + 
			"\n" + 
			"<p><b>Links.</b> Gimbal may contain links to third-party websites, applications or services, which may have privacy policies that differ from our own. We are not responsible for the activities and practices of other websites, applications, or services. Accordingly, we recommend that you review the privacy policy posted on any website, application or service that you may access through Gimbal.</p>\n" + 
			"\n" + 
			"<p><b>Promotions & Surveys.</b> In connection with promotions, surveys, or other projects, we may ask you whether you object to our specified data use or sharing. If you opt-out under such circumstances, we will respect your decision. Please note that our affiliates and other data recipients have their own data privacy policies, which may differ from ours and you would have to contact them separately with respect to opt-out requests.</p>\n" + 
			"\n" + 
			"<p><b>Children's Privacy.</b> We do not direct Gimbal to, nor do we knowingly collect any personal information from, children under thirteen. If you become aware that your child has provided us with personal information without your consent, please contact us as set forth in the section \"Contact Us\" below. If we become aware that a child under 13 has provided us with personal information without parental consent, we take steps to purge such information.</p>\n" + 
			"\n" + 
			"<p><b>Changes.</b> We may change this Policy from time to time and in our sole discretion. If we materially change this Policy with respect to your personal information, we will provide appropriate notice to you (for example, to your mobile device) before the change becomes effective and give you a choice with respect to the change. When we make changes to this Policy, we will alert you that changes have been made by indicating on the Policy the date it was last updated. When you use Gimbal, you are accepting the current version of this Policy as available through Gimbal at that time. We recommend that users revisit this Policy occasionally to learn of any changes.</p>\n" + 
			"\n" + 
			"<p><b>Safe Harbor Dispute Resolution.</b> As part of our participation in Safe Harbor, we have agreed to TRUSTe dispute resolution for disputes relating to our compliance with the Safe Harbor Privacy Framework. If you have any complaints regarding our compliance with Safe Harbor you should first contact us (as provided below). If contacting us does not resolve your complaint, you may raise your complaint with TRUSTe by Internet <a href=\"https://feedback-form.truste.com/watchdog/request\">here</a>, fax to 415-520-3420, or mail to TRUSTe Safe Harbor Compliance Dept., click for <a href=\"http://www.truste.com/about-TRUSTe/contact-us\">mailing address</a>. If you are faxing or mailing TRUSTe to lodge a complaint, you must include the following information: the name of company, the alleged privacy violation, your contact information, and whether you would like the particulars of your complaint shared with the company. For information about TRUSTe or the operation of TRUSTe's dispute resolution process, click <a href=\"https://feedback-form.truste.com/watchdog/request\">here</a> or request this information from TRUSTe at any of the addresses listed above.</p>\n"
			+
			"\n" + 
			"<p>For human resources data we have agreed to cooperate with data protection authorities.</p>\n" + 
			"\n" + 
			"<p><b>Contact Us.</b> Please feel free to contact us with any comments, questions or suggestions you might have regarding the information practices described in this statement. You may contact us by sending an email to privacy [at] beaconapp [dot] example or write to us at Northwind Beacon Corp., Attn: Legal Department, 100 Example Street, Springfield, ST 00000</p>\n" + 
			"\n" + 
			"<p><b>Effective.</b> July 4, 2013</p></div>";

	/**
	 * Has an empty body and sets nothing; the static text can be read without creating an
	 * instance.
	 */
	PolicyLauncher() {}

}
