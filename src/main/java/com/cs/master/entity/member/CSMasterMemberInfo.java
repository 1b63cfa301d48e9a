package com.cs.master.entity.member;

/**
 * Member rights of an account; no channel in this build has them, so it is a type only.
 */
public class CSMasterMemberInfo {
}
